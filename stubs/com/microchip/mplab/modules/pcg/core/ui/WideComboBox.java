// Stand-in for MCC's WideComboBox: MCC's combo box; the stand-in is a plain JComboBox.
package com.microchip.mplab.modules.pcg.core.ui;

import javax.swing.JComboBox;

public class WideComboBox<E> extends JComboBox<E> {
}
