package com.lorretec;

/** The DNS-over-HTTPS setting the local server serves; none is set by default. */
public class DohConfig {
}
