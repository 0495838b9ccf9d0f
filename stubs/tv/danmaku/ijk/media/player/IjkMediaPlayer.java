package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the ijkplayer native player, which no registry serves and which needs a device's
 * native libraries. It keeps the DNS-over-HTTPS port that the app hands it; nothing plays here.
 */
public final class IjkMediaPlayer {

    public static boolean dohEnabled;
    public static int dotPort;

    public static void setDotPort(boolean enabled, int port) {
        dohEnabled = enabled;
        dotPort = port;
    }
}
