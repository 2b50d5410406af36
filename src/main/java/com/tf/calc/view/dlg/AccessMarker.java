package com.tf.calc.view.dlg;

/**
 * The key argument of the package constructors of helpers that belong to one owner; callers pass null.
 */
final class AccessMarker {
    private AccessMarker() {
    }
}
