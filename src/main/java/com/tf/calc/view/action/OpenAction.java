package com.tf.calc.view.action;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.tf.cvcalc.ctrl.filter.txt.TextImportSettings;
import com.tf.cvcalc.view.ParentFrame;

/**
 * Opening files: the filters of the file dialog and the sniffing of text files.
 */
public final class OpenAction {
    /** The one instance. */
    public static final OpenAction INSTANCE = new OpenAction();

    private OpenAction() {
    }

    /**
     * @param frame the window the file dialog belongs to
     * @return the file filters: 0 all files, 1 text files
     */
    public static List<FileFilter> getFileFilters(ParentFrame frame) {
        return Arrays.asList(new javax.swing.JFileChooser().getAcceptAllFileFilter(),
                new FileNameExtensionFilter("Text Files (*.txt; *.csv; *.prn)", "txt", "csv", "prn"));
    }

    /**
     * Reads the start of a file and guesses how to import it as text: its encoding from a byte order mark,
     * and its delimiter from the first line, a tab, semicolon or comma.
     * @param type the kind of file wanted; 8 for text
     * @param path the file
     * @return the settings, or null when the file cannot be read or holds binary data
     */
    public static TextImportSettings detectTextSettings(int type, String path) {
        byte[] head = new byte[4096];
        int n;
        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            n = Math.max(0, in.readNBytes(head, 0, head.length));
        } catch (IOException e) {
            return null;
        }
        TextImportSettings settings = new TextImportSettings();
        boolean utf16 = n >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE;
        if (utf16) {
            settings.setEncoding("UTF-16LE");
        }
        String text = new String(head, 0, n, utf16 ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8);
        if (!utf16 && text.indexOf('\0') >= 0) {
            return null;
        }
        String line = text.split("\r?\n", 2)[0];
        settings.setTabDelimiter(line.contains("\t"));
        settings.setSemicolonDelimiter(!line.contains("\t") && line.contains(";"));
        settings.setCommaDelimiter(!line.contains("\t") && !line.contains(";"));
        return settings;
    }
}
