/*
 * Adapts a selection dialog of Double values to a Kotlin callback. Each item is shown as its
 * decimal string, and picking one closes the dialog before the value is passed on.
 */
package com.lorretec;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class DoubleValueCallback implements SelectionDialog.SelectionListener {
    public final SelectionDialog<Double> canceller;
    public final Function1<Double, Unit> listener;

    public DoubleValueCallback(SelectionDialog<Double> baseDialog, Function1<? super Double, Unit> function1) {
        this.canceller = baseDialog;
        this.listener = (Function1<Double, Unit>) function1;
    }

    @Override // com.lorretec.SelectionDialog.SelectionListener
    public String getDisplayName(Object value) {
        return String.valueOf((Double) value);
    }

    @Override // com.lorretec.SelectionDialog.SelectionListener
    public void onItemSelected(Object value, int i) {
        Double d = (Double) value;
        // Exceptions from cancelling or from the callback are printed and swallowed rather than
        // reaching the dialog.
        try {
            this.canceller.cancel();
            Function1<Double, Unit> function1 = this.listener;
            if (function1 != null) {
                function1.invoke(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
