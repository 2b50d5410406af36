package com.tf.common.i18n;

import java.nio.charset.Charset;

/**
 * A charset a text file can be read with.
 */
public class CharsetInfo {
    private final Charset charset;

    private CharsetInfo(Charset charset) {
        this.charset = charset;
    }

    /** @return every charset of the platform, by name */
    public static CharsetInfo[] getAll() {
        return Charset.availableCharsets().values().stream().map(CharsetInfo::new).toArray(CharsetInfo[]::new);
    }

    /** @return the charset's Java name */
    public String getName() {
        return charset.name();
    }

    /** @return the charset's name as shown to the user */
    @Override
    public String toString() {
        return charset.displayName(LocaleUtil.getLocale());
    }
}
