/*
 * Shows a two-tab dialog for starting a workbook: a General tab with one fixed entry and a
 * solutions tab listing the templates inside a zip archive under the install path. initComponents
 * fetches the lists and tabs from the loaded layout, fills both lists and chooses the archive,
 * recording it in archivePath. onOk hides and disposes the dialog first, then, depending on the
 * visible tab, runs the new-from-template action or opens the chosen archive entry in the owner
 * frame or in a newly launched editor.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.NewFromTemplateAction;
import com.tf.calc.view.action.TemplateOpener;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.manager.AppManager;
import com.tf.cvcalc.base.format.LocaleFormat;
import com.tf.cvcalc.view.dlg.BaseDialog;
import com.tf.io.XFile;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

/**
 * <code>TemplatesDialog</code> Dlg.
 * <p>
 */
public class TemplatesDialog extends BaseDialog {

    /**
     * The Default Templates zip file's name.
     */
    private static final String templateArchiveName = "calcxlt.zip";
    
    /**
     * The tabbed pane.
     */
    private JTabbedPane tabbedPane;
    
    /**
     * The panel of General tab.
     */
    private JPanel generalPanel;
    
    /**
     * The panel of Spreadsheet Solutions tab.
     */
    private JPanel solutionsPanel;
    
    /**
     * The list of General templates.
     */
    private JList generalList;
    
    /**
     * The list of Spreadsheet Solutions templates.
     */
    private JList solutionsList;
    
    /**
     * The path where template files located.
     */
    private String archivePath;
    
    /**
     * The current focused sheet view.
     */
    private CalcSheetView owner;

	
	/**
	 * Template Dlg constructor.
	 * @param owner Parent Frame
	 * @param modal true if the dialog is to be modal
	 */
	public TemplatesDialog( CalcSheetView owner, boolean modal ) {
		super(owner, modal );
		
		// Used by openSelectedTemplate, which opens into this view's frame when that frame is
		// hidden; it may be null, in which case an editor is launched instead.
		this.owner = owner;
	}
	
    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.dlg.BaseDialog#loadResources()
     */
    protected void loadResources() {
        loadLayout( "com/tf/calc/view/resources/TemplatesDlg.ui",
                "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader() );
    }
	
    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.dlg.BaseDialog#initComponents()
     */
    protected void initComponents() {
        generalList = (JList) getControl( "IDC_TEMPLATES_GENERALLIST" );
        solutionsList = (JList) getControl( "IDC_TEMPLATES_SPREADSHEETSOLUTIONSLIST" );
        
        // Needs both lists to be fetched first, because it configures and fills them.
        initTabsAndLists();
	}
    
    /**
     * Initialize Tabs and Lists.
     */
    private void initTabsAndLists() {
        tabbedPane = (JTabbedPane) getControl( "IDC_TEMPLATES_TABPANE" );
        generalPanel = (JPanel) getControl( "IDC_TEMPLATES_GENERAL" );
        solutionsPanel = (JPanel) getControl( "IDC_TEMPLATES_SPREADSHEETSOLUTIONS" );
        
        // general tab
        generalList.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        // With vertical wrap and the vertical scrollbar turned off below, entries flow into
        // columns and the list scrolls sideways.
        generalList.setLayoutOrientation(JList.VERTICAL_WRAP);

        JScrollPane listScroller =
            (JScrollPane) getControl( "IDC_TEMPLATES_GENERALSCROLLPANE" );
        listScroller.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScroller.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        listScroller.setViewportView(generalList);
        
        // spreadsheet solutions tab
        solutionsList.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        solutionsList.setLayoutOrientation(JList.VERTICAL_WRAP);

        listScroller =
            (JScrollPane) getControl( "IDC_TEMPLATES_SPREADSHEETSOLUTIONSSCROLLPANE" );
        listScroller.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScroller.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        listScroller.setViewportView(solutionsList);
        
        fillGeneralList();
        
        // Also sets archivePath, which openSelectedTemplate reuses later.
        loadTemplateFiles();
    }

    /**
     * Fills the list of the General tab.
     */
    void fillGeneralList() {
        // A single fixed entry that is preselected below, so OK on this tab always has a
        // selection.
        String[] data = {"Workbook"};
        generalList.setListData(data);
        generalList.setCellRenderer(new TemplateCellRenderer());

        generalList.setSelectedIndex(0);
    }
    
    /**
     * Load template file to the list control.
     */
    void loadTemplateFiles() {
        // Tries up to three archives and stops at the first that opens: the full-locale archive,
        // then the language-only one, then the base calcxlt.zip. For a normalized locale ko_KR
        // that is calcxlt_ko_KR.zip, then calcxlt_ko.zip, then calcxlt.zip. An empty locale starts
        // with the base archive, and a locale with no underscore or with language en uses the base
        // archive at the second step.
        AppManager pathResolver = AppManager.getInstance();
        String basePath = pathResolver.getInstallPath();
        
        String locale = LocaleUtil.getLocaleName();
        locale = LocaleFormat.normalize(locale);
        String templateFileName = basePath + "/" + templateArchiveName;        
        Vector list = new Vector();
        ZipFile zipFile = null;   
        
        try {
            String localeFileName = templateFileName;
            if( ! locale.equals("") )     
                localeFileName = basePath + "/calcxlt_" + locale + ".zip";
            // archivePath always names the last archive tried, so if all three attempts fail it
            // still holds the base path.
            archivePath = localeFileName;
            zipFile = new ZipFile( localeFileName );
        } catch( IOException e ) {
            try {
                archivePath = templateFileName;
                
                int idx = locale.indexOf('_');
                if( idx > -1 ) {
                    String shortLocale = locale.substring( 0, idx );
                    if( ! shortLocale.equals( "en" ) ) {
                        archivePath = basePath + "/calcxlt_" + shortLocale + ".zip";
                    }
                }
                zipFile = new ZipFile( archivePath );
            } catch( IOException e2 ) {
                try {
                    archivePath = templateFileName;
                    zipFile = new ZipFile( templateFileName );
                } catch( IOException e3 ) {
                    // When every attempt fails the error is only logged and the solutions list
                    // ends up empty.
                    DebugLogger.error(DebugCategory.CALC, e3.getMessage(), e3);
                }
            }
        }
        
        if( zipFile != null ) {
            Enumeration en = zipFile.entries();
            while( en.hasMoreElements() ) {
                ZipEntry entry = (ZipEntry) en.nextElement();
                String name = entry.getName();
                // Entries are cut at the first .xlt in the name, so sales.xlt is shown as sales;
                // other entries, including folder entries, keep their full name.
                if( name.endsWith( ".xlt" ) ) {
                    name = name.substring( 0, name.indexOf( ".xlt" ) );
                }
                list.add( name );
            }
            try {
                // The archive is closed once the names are read; openSelectedTemplate later works
                // from archivePath, not from this handle.
                zipFile.close();
            } catch( IOException e ) {
                DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
            }
        }

        solutionsList.setListData(list);
        solutionsList.setCellRenderer(new TemplateCellRenderer());

        // Preselects the first template; onOk acts on this tab only while some entry is selected.
        solutionsList.setSelectedIndex(0);        
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.dlg.BaseDialog#addListeners()
     */
    @Override
    protected void addListeners() {
        super.addListeners();

        // The dialog is the key listener on itself and on both lists, so keys reach its handler
        // whichever of them has focus; the two lists share one mouse listener.
        addKeyListener(this);
        TemplateMouseListener mouseListener = new TemplateMouseListener(this);
        TemplateTabListener tabListener = new TemplateTabListener(this);		
        
        tabbedPane.addChangeListener(tabListener);
                
        generalList.addMouseListener(mouseListener);
        generalList.addKeyListener(this);
        
        solutionsList.addMouseListener(mouseListener);
        solutionsList.addKeyListener(this);
    }
       
    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.dlg.BaseDialog#onCancel()
     */
    protected void onCancel() {
		// Cancel only hides and disposes the dialog; no template action runs.
		setVisible( false );
        dispose();
	}
    
    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.dlg.BaseDialog#onOk()
     */
	protected void onOk() {        
        // The dialog is disposed before the chosen action runs. Each tab acts only when an entry
        // is selected.
        setVisible( false );
        dispose();

        // Chooses by the visible tab's panel; any other tab component does nothing.
        if ( tabbedPane.getSelectedComponent() == generalPanel ) {
            if ( generalList.getSelectedIndex() != -1 ) {
                // The action receives this dialog as its source, with id 0 and an empty command.
                ActionEvent event = new ActionEvent(this, 0, "");
                NewFromTemplateAction.INSTANCE.actionPerformed(event);        
            }
        } else if ( tabbedPane.getSelectedComponent() == solutionsPanel && solutionsList.getSelectedIndex() != -1 ) {
            openSelectedTemplate();
        }
        
	}

    /**
     * Load a selected template from solutions templates.
     */
    private void openSelectedTemplate() {
        // archivePath may name an archive that never opened; if the file is missing, the default
        // template path from AppManager is used instead.
        if ( ! fileExists(archivePath)) {
            archivePath = AppManager.getInstance().getDefaultTemplatePath();            
        }
        // The list holds plain strings, which are the entry names with .xlt removed.
        String selectedTemplate = (String)solutionsList.getSelectedValue();
        if ( owner != null ) {
            Frame frame = owner.getFrame();
            // A hidden owner frame is shown and the template opens into that view; a visible
            // frame, or no owner at all, leaves the current window alone and launches a new editor
            // with openAsTemplate set first.
            if ( ! frame.isVisible()) {
                frame.setVisible(true);             
                TemplateOpener.openTemplate(owner, TemplateOpener.getTemplateLocation(archivePath, selectedTemplate));
            } else {
                TemplateOpener.openAsTemplate = true;
                AppManager.getInstance().launch("CALC_EDITOR", TemplateOpener.getTemplateLocation(archivePath, selectedTemplate));            
            }
        } else {
            TemplateOpener.openAsTemplate = true;
            AppManager.getInstance().launch("CALC_EDITOR", TemplateOpener.getTemplateLocation(archivePath, selectedTemplate));
        }            
    }

    /**
     * Check if file exists.
     * 
     * @param path Path of file
     * @return true if file exists else false
     */
    private static boolean fileExists(String path) {
        return new XFile(path).exists();
    }
    
	/**
	 * Package-private static accessors let classes in this package that hold the dialog read its
	 * private controls.
	 */
	static JTabbedPane getTabbedPane(TemplatesDialog dialog) {
		return dialog.tabbedPane;
	}
    
	static JPanel getSolutionsPanel(TemplatesDialog dialog) {
		return dialog.solutionsPanel;
	}
    
	static JList getSolutionsList(TemplatesDialog dialog) {
		return dialog.solutionsList;
	}
    
	static JList getGeneralList(TemplatesDialog dialog) {
		return dialog.generalList;
	}
    
	static JPanel getGeneralPanel(TemplatesDialog dialog) {
		return dialog.generalPanel;
	}

}
