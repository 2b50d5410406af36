package com.tf.cvcalc.view.edit;

import javax.swing.text.PlainDocument;

/**
 * The text of a one-line input field.
 */
public class TextFieldDocument extends PlainDocument {
}
