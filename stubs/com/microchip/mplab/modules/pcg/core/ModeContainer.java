// Stand-in for MCC's ModeContainer: a mode's panel, with MCC's initializer header above the part the mode lays out.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModeContainer extends JPanel {

    private final JPanel it = new JPanel();
    private final JComboBox<String> initializerCombo = new JComboBox<>();
    private final JButton addButton = new JButton("Add");
    private final JButton removeButton = new JButton("Remove");
    private final JTextField nameField = new JTextField(14);
    private final JTextField commentField = new JTextField(20);
    private final List<ViewerEventListener> listeners = new ArrayList<>();
    private List<Initializer> initializers = new ArrayList<>();
    private boolean showing;

    public ModeContainer() {
        super(new BorderLayout());
        initializerCombo.addActionListener(e -> {
            if (!showing) {
                fireViewerEvent("action", "initializerChanged", initializerCombo.getSelectedIndex());
            }
        });
        addButton.addActionListener(e -> fireViewerEvent("action", "addInitializer", ""));
        removeButton.addActionListener(e -> fireViewerEvent("action", "removeInit", ""));
        nameField.addActionListener(e -> {
            fireViewerEvent("action", "initializerNameChanged", nameField.getText());
            setSelectedInitializer(initializerCombo.getSelectedIndex());
        });
        commentField.addActionListener(e -> fireViewerEvent("action", "initializerComment", commentField.getText()));
    }

    /** The panel the mode lays out. */
    public JPanel getIt() {
        return it;
    }

    /** Puts the initializer header above the mode's panel. */
    public void relayout() {
        removeAll();
        JPanel chooser = new JPanel();
        chooser.add(new JLabel("Initializer"));
        chooser.add(initializerCombo);
        chooser.add(addButton);
        chooser.add(removeButton);
        JPanel naming = new JPanel();
        naming.add(new JLabel("Name"));
        naming.add(nameField);
        naming.add(new JLabel("Comment"));
        naming.add(commentField);
        JPanel header = new JPanel(new GridLayout(2, 1));
        header.add(chooser);
        header.add(naming);
        add(header, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
    }

    public void setInitializers(List<Initializer> initializers) {
        this.initializers = initializers;
        setSelectedInitializer(0);
    }

    /** Shows the initializers, the selected one, its name and comment, without firing. */
    public void setSelectedInitializer(int index) {
        showing = true;
        initializerCombo.removeAllItems();
        for (Initializer init : initializers) {
            initializerCombo.addItem(init.getName());
        }
        initializerCombo.setSelectedIndex(index);
        nameField.setText(initializers.get(index).getName());
        commentField.setText(initializers.get(index).getComment());
        showing = false;
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    public void fireViewerEvent(String type, String property, Object value) {
        ViewerEvent event = new ViewerEvent(type, property, value);
        for (ViewerEventListener listener : new ArrayList<>(listeners)) {
            listener.viewerChanged(event);
        }
    }

    protected void cleanUp() {
        listeners.clear();
    }
}
