package com.tf.calc.view.chart.ui.dlg;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

import com.tf.calc.view.chart.ChartModel;
import com.tf.cvcalc.view.ParentFrame;

/**
 * The base of the chart dialogs that edit a chart's model in place: the content from
 * {@link #createContent()}, a row of the buttons whose hooks the dialog declares (Add, Edit,
 * Remove, Clear, Enable, Disable, Refresh), and Apply, OK and Cancel. Apply and OK write the
 * content into the model; Cancel gives the model back the state of the copy it was opened with.
 */
public abstract class ChartBaseDialog extends ChartContentDialog {
    private static final String LAYOUT = "com/tf/calc/view/chart/ui/resources/ChartBaseDlg.ui";

    /** The Add button. */
    protected JButton addButton;
    /** The Apply button. */
    protected JButton applyButton;
    /** Carries out the buttons on the model. */
    protected ChartModelHandler handler;
    private final ChartModel model;
    private final ChartModel sourceModel;
    private final Map<Object, Runnable> hooks = new HashMap<>();

    /**
     * @param parent      the window of the chart
     * @param model       the chart's model, which the dialog edits
     * @param sourceModel a copy of the model as it is, which Cancel restores
     * @param options     the dialog options
     */
    public ChartBaseDialog(Frame parent, ChartModel model, ChartModel sourceModel, ChartDialogOptions options) {
        super((ParentFrame) parent);
        this.model = model;
        this.sourceModel = sourceModel;
        loadContent(LAYOUT);
        handler = new ChartModelHandler(model, content);
        okButton = (JButton) getControl("IDC_OK");
        cancelButton = (JButton) getControl("IDC_CANCEL");
        addButton = (JButton) getControl("IDC_CHART_ADD");
        applyButton = (JButton) getControl("IDC_CHART_APPLY");
        hook("IDC_CHART_ADD", "onAdd", this::onAdd);
        hook("IDC_CHART_EDIT", "onEditItem", this::onEditItem);
        hook("IDC_CHART_REMOVE", "onRemove", this::onRemove);
        hook("IDC_CHART_CLEAR", "onClear", this::onClear);
        hook("IDC_CHART_ENABLE", "onEnable", this::onEnable);
        hook("IDC_CHART_DISABLE", "onDisable", this::onDisable);
        hook("IDC_CHART_REFRESH", "onRefresh", this::onRefresh);
        hook("IDC_CHART_APPLY", null, content::apply);
        hook("IDC_OK", null, this::onOk);
        hook("IDC_CANCEL", null, this::onCancel);
        getRootPane().setDefaultButton(okButton);
        initState();
    }

    /** Shows a button when the dialog declares its hook, and routes its clicks to the hook. */
    private void hook(String id, String method, Runnable run) {
        JButton b = (JButton) getControl(id);
        boolean declared = method == null;
        for (Class<?> c = getClass(); c != ChartBaseDialog.class && !declared; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod(method);
                declared = true;
            } catch (NoSuchMethodException e) {
                declared = false;
            }
        }
        b.setVisible(declared);
        b.addActionListener(this);
        hooks.put(b, run);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Runnable run = hooks.get(e.getSource());
        if (run != null) {
            run.run();
        }
    }

    /** Sets the controls' first state; the constructor calls it last. */
    public void initState() {
        content.updatePanel(-1);
    }

    /** @return the model the dialog edits */
    public ChartModel getModel() {
        return model;
    }

    /** @return the copy of the model as it was when the dialog opened */
    public ChartModel getSourceModel() {
        return sourceModel;
    }

    /** Gives the model back its state at opening and closes. */
    @Override
    protected void onCancel() {
        model.copyFrom(sourceModel);
        super.onCancel();
    }

    /** The Refresh button: shows the model again, dropping what was typed. */
    protected void onRefresh() {
    }

    /** The Add button. */
    protected void onAdd() {
    }

    /** The Edit button. */
    protected void onEditItem() {
    }

    /** The Remove button. */
    protected void onRemove() {
    }

    /** The Clear button. */
    protected void onClear() {
    }

    /** The Enable button. */
    protected void onEnable() {
    }

    /** The Disable button. */
    protected void onDisable() {
    }
}
