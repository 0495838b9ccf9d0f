package com.lorretec.http;

import com.lorretec.HttpResponse;
import com.lorretec.AuthRequest.HttpRequest;
import com.lorretec.BaseElement;
import com.lorretec.BaseRequest;

import java.util.List;

/** Inner handler of the wrapper tests: notes its start and the targets it handles. */
class RecordingHandler extends BaseElement {
    final List<String> log;

    RecordingHandler(List<String> log) {
        this.log = log;
    }

    @Override
    public void doStart() {
        log.add("inner started");
    }

    @Override
    public void handle(String target, BaseRequest baseRequest, HttpRequest request, HttpResponse response) {
        log.add("handled " + target);
    }
}
