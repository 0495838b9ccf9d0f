/*
 * Finishes one source load for a PlayFragment. If pendingKeys still holds keys, it loads the next
 * one with its pendingMap entry and stops. Only when the queue is empty does it post the result to
 * the fragment's handler and, for a message containing "错误", report the error.
 */
package com.lorretec;

import java.util.LinkedList;

public final class FragmentUpdateRunnable implements Runnable {
    public final PlayFragment fragment;
    public final boolean success;
    public final String message;

    public FragmentUpdateRunnable(PlayFragment fragment, boolean success, String message) {
        this.fragment = fragment;
        this.success = success;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PlayFragment fragment = this.fragment;
        boolean z = this.success;
        String str = this.message;
        LinkedList<String> linkedList = fragment.pendingKeys;
        boolean loadedNext = false;
        // 队列中还有待处理项时先处理下一项
        if (linkedList != null && linkedList.size() > 0) {
            // poll removes the key, so each queued key is loaded once.
            String poll = fragment.pendingKeys.poll();
            fragment.loadSource(poll, fragment.pendingMap.get(poll));
            loadedNext = true;
        }
        if (loadedNext) {
            return;
        }
        fragment.handler.post(new FragmentUpdateTask(fragment, z, str));
        // message must be non-null. Error reporting is skipped when the fragment is detached, or
        // when its activity is missing or destroyed.
        if (!str.contains("错误") || fragment.isDetached()) {
            return;
        }
        if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
            AppState.getInstance().handleError(fragment.getActivity(), fragment.vodInfo);
        }
    }
}
