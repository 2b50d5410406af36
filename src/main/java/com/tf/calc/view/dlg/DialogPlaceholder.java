package com.tf.calc.view.dlg;

// Intentionally empty.
class DialogPlaceholder{
}
