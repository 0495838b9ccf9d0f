package com.github.tvbox.osc.bean;

/** A day of the programme guide: its row index, its label and the date it stands for (yyyy-MM-dd). */
public class LiveEpgDate {
    private final int index;
    private final String datePresented;
    private final String dateParamVal;

    public LiveEpgDate(int index, String datePresented, String dateParamVal) {
        this.index = index;
        this.datePresented = datePresented;
        this.dateParamVal = dateParamVal;
    }

    public int getIndex() {
        return index;
    }

    public String getDatePresented() {
        return datePresented;
    }

    public String getDateParamVal() {
        return dateParamVal;
    }
}
