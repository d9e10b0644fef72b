/*
 * Builds and drives a Swing settings panel for an I2C slave interrupt mode. It offers check boxes
 * and combo boxes for enable, general call, clock stretch, data and address hold, SMBus input,
 * slew rate, SDA hold time and serial port mode, plus text fields for slave address and mask. User
 * changes go out through the inherited fireViewerEvent in one of two forms: a "setting" event with
 * a key such as SSPEN and a string or selected item, or an "action" event carrying a parsed int
 * for SSPADD or SSPMSK. Values come back in through displayCurrentInitializerSettings,
 * setSerialPortMode, setSlaveAddress and setSlaveAddressMask, which push model state into the
 * widgets. The slaveAddress and slaveAddressMask strings are shared between those setters and the
 * input verifiers, which write them back when typed text fails to parse or exceeds the bound for
 * the selected 7 or 10 bit mode.
 */
package ralvimex;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.models.SettingComboBoxModel;
import com.microchip.mplab.modules.pcg.core.ui.WideComboBox;

import static ralvimex.Msspv5I2cslaveinterruptMode.I2C_10BIT_MAX_SLAVE_ADDRESS;
import static ralvimex.Msspv5I2cslaveinterruptMode.I2C_10BIT_MAX_SLAVE_ADDRESS_MASK;
import static ralvimex.Msspv5I2cslaveinterruptMode.I2C_7BIT_MAX_SLAVE_ADDRESS;
import static ralvimex.Msspv5I2cslaveinterruptMode.I2C_7BIT_MAX_SLAVE_ADDRESS_MASK;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class Msspv5I2cslaveinterruptModeViewer extends ModeContainer{    
    
    Color unpressed;
    public String lastclock;
	/**
	 * Last address string pushed in by setSlaveAddress. The address verifier writes it back into
	 * the text field when input is rejected. A valid typed address does not update it.
	 */
	String slaveAddress;
    /**
     * Last mask string pushed in by setSlaveAddressMask, restored by the mask verifier on rejected
     * input and, like slaveAddress, left unchanged when a typed mask is accepted.
     */
    String slaveAddressMask;
    
    /**
     * Hidden by the constructor. Only disableAddressHold(true) shows it again;
     * displayCurrentInitializerSettings can hide it but never shows it.
     */
    private JCheckBox AddressHoldchk;
    private JLabel slaveAddressLabel;
    /**
     * Hidden by the constructor. Only disableDataHold(true) shows it again; a null dataHold in
     * displayCurrentInitializerSettings hides it.
     */
    private JCheckBox DataHoldChk;
    private JLabel SDAHoldTime;
    /**
     * Gets a SettingComboBoxModel only when the constructor receives a non-null holdtime. Its
     * visibility, together with the SDAHoldTime label, follows whether
     * displayCurrentInitializerSettings receives an SDA hold time.
     */
    private WideComboBox SDAHoldTimeCmbBx;
    /**
     * Its selected text decides which bound both verifiers apply, by testing whether it contains
     * "7 Bit" or "10 Bit".
     */
    private WideComboBox Serialportmodecombo;
    private JLabel SlaveAddressMaskLabel1;
    private JLabel SlaveAddressMaskMaxjLabel1;
    private JLabel SlaveAddressMaskMinjLabel1;
    private JCheckBox clockstretchenable;
    private JCheckBox enableSMbus;
    private JCheckBox enablegeneralcall;
    private JCheckBox enableserialport;
    private JLabel serialPortModeLabel;
    private JLabel slewRateLabel;
    private JLabel slaveAddressMaxLabel;
    private JLabel slaveAddressMinLabel;
    private JPanel slaveAddressingPanel;
    private JPanel settings;
    private JTextField slaveAddressMaskTextField;
    private JTextField slaveAddressTextField;
    private WideComboBox slewratecombo;
    // End of variables declaration

    public Msspv5I2cslaveinterruptModeViewer(List<Initializer> initializers, Setting holdtime) {
        // Creates every widget and lays them out. Every later step in the constructor dereferences
        // those fields, so this call must come first.
        initComponents();
        super.relayout();
        super.setInitializers(initializers);
        
        // If the defaults table has no "PCG.backgroundColor" entry, this is null and null is
        // passed to both setBackground calls.
        Color color = (Color)UIManager.getDefaults().get("PCG.backgroundColor");
        this.setBackground(color);
        settings.setBackground(color);
        
        // Both hold options start hidden. disableDataHold and disableAddressHold with true are the
        // only calls here that make them visible.
        DataHoldChk.setVisible(false);
        AddressHoldchk.setVisible(false);
        
        // Without a hold time setting, the combo is left without a SettingComboBoxModel.
        if(holdtime != null) {
            SDAHoldTimeCmbBx.setModel(new SettingComboBoxModel(holdtime));
        }
        // Accepts decimal or 0x-prefixed hex; an invalid or out-of-range entry restores the last address
        slaveAddressTextField.setInputVerifier(new InputVerifier() {

            @Override
            public boolean verify(JComponent input) {
                String newSlaveAddress = slaveAddressTextField.getText();
                                
                try {
                    // Any occurrence of "0x" selects hex, and every occurrence is then stripped.
                    // So "0x1F" parses as 31, and "31" parses as decimal 31. An uppercase "0X"
                    // keeps radix 10 and fails to parse, which restores the old text. A leading
                    // minus survives, so "-0x5" becomes -5 and fails the range test.
                    int radix = newSlaveAddress.contains("0x") ? 16 : 10;

                    newSlaveAddress = newSlaveAddress.replaceAll("0x", "");
                    int address = Integer.parseInt(newSlaveAddress,radix);

                    // Only the text of the mode combo is tested. If it holds neither "7 Bit" nor
                    // "10 Bit", a parsed address is neither sent nor reverted. The bounds come
                    // from the imported constants, not from the labels set by setMinMaxAdd.
                    if (Serialportmodecombo.getSelectedItem().toString().contains("7 Bit")) {
                        if (address >= 0 && address <= I2C_7BIT_MAX_SLAVE_ADDRESS) {
                            // An accepted value is sent as an int under the "action" kind, whereas
                            // check boxes and combos use "setting". The slaveAddress field is not
                            // updated here.
                            fireViewerEvent("action", "SSPADD", address); 
                        } else {
                            slaveAddressTextField.setText(slaveAddress);
                        }
                    }
                    else if (Serialportmodecombo.getSelectedItem().toString().contains("10 Bit")) {
                        if (address >= 0 && address <= I2C_10BIT_MAX_SLAVE_ADDRESS) {
                            fireViewerEvent("action", "SSPADD", address); 
                        } else {
                            slaveAddressTextField.setText(slaveAddress);
                        }
                    }
                } catch (NumberFormatException nfe) {
                    // Text that Integer.parseInt rejects, including an empty field, falls back to
                    // the last value from setSlaveAddress. JTextField clears itself when given
                    // null, so the field ends up empty if that setter was never called.
                    slaveAddressTextField.setText(slaveAddress);
                }
                
                // Returning true in every case means focus never stays locked in the field. Bad
                // input is handled by rewriting the text, not by blocking.
                return true;
            }
        });
        
        // Uses the same parse and range rules as the address verifier, but with the mask bounds
        // and the SSPMSK key. Rejected text falls back to slaveAddressMask.
        slaveAddressMaskTextField.setInputVerifier(new InputVerifier() {

            @Override
            public boolean verify(JComponent input) {
                String newSlaveAddressMask = slaveAddressMaskTextField.getText();
                                
                try {
                    int radix = newSlaveAddressMask.contains("0x") ? 16 : 10;

                    newSlaveAddressMask = newSlaveAddressMask.replaceAll("0x", "");
                    int mask = Integer.parseInt(newSlaveAddressMask,radix);

                    if (Serialportmodecombo.getSelectedItem().toString().contains("7 Bit")) {
                        if (mask >= 0 && mask <= I2C_7BIT_MAX_SLAVE_ADDRESS_MASK) {
                            fireViewerEvent("action", "SSPMSK", mask); 
                        } else {
                            slaveAddressMaskTextField.setText(slaveAddressMask);
                        }
                    }
                    else if (Serialportmodecombo.getSelectedItem().toString().contains("10 Bit")) {
                        if (mask >= 0 && mask <= I2C_10BIT_MAX_SLAVE_ADDRESS_MASK) {
                            fireViewerEvent("action", "SSPMSK", mask); 
                        } else {
                            slaveAddressMaskTextField.setText(slaveAddressMask);
                        }
                    }
                } catch (NumberFormatException nfe) {
                    slaveAddressMaskTextField.setText(slaveAddressMask);
                }
                
                return true;
            }
        });
    }

    /**
     * Selects an initializer by index in the inherited container, then pushes its values into the
     * widgets. serialPortEnable, generalCall, clkstartcondition, smBusspecificInputs and
     * slewRateControl are compared with equals, so they must be non-null. dataHold, addressHold
     * and sdaHoldTime may be null, which hides their widgets.
     */
    public void displayCurrentInitializerSettings(int selectedInitializer,
                                                  String slewRateControl, String sdaHoldTime, String smBusspecificInputs, 
                                                  String serialPortEnable, String clockpol, String addressHold,
                                                  String dataHold,String generalCall, String clkstartcondition,String slaveaddressmask) {
        super.setSelectedInitializer(selectedInitializer);
        

        // A check box's setSelected does not raise an ActionEvent, so these updates are not echoed
        // back as setting events through the action handlers.
        if(serialPortEnable.equals("enabled"))
        	 enableserialport.setSelected(true);
        else
        	 enableserialport.setSelected(false);

        enablegeneralcall.setSelected(generalCall.equals("enabled"));
        clockstretchenable.setSelected(clkstartcondition.equals("enabled"));
       
        // A non-null value only sets the tick. It does not make a check box that was hidden
        // earlier visible again.
        if (dataHold!= null){
            if(dataHold.equals("enabled"))
            	DataHoldChk.setSelected(true);
           else
        	   DataHoldChk.setSelected(false);
        }
        else
        	DataHoldChk.setVisible(false);
        
        if (addressHold!= null){
            if(addressHold.equals("enabled"))
            	AddressHoldchk.setSelected(true);
           else
        	   AddressHoldchk.setSelected(false);
        }
        else
        	AddressHoldchk.setVisible(false);
        
        // Unlike the hold check boxes, the SDA hold row is shown again whenever a value arrives.
        if (sdaHoldTime!= null) {
        // setSelectedItem raises item events when the selection changes, so this can send an SDAHT
        // setting event back out through the item listener.
        SDAHoldTimeCmbBx.setSelectedItem(sdaHoldTime);
        SDAHoldTimeCmbBx.setVisible(true);
        SDAHoldTime.setVisible(true);
        }
        else {
        	SDAHoldTimeCmbBx.setVisible(false);
        	SDAHoldTime.setVisible(false);
                }

        // The SMBus box is ticked only for the exact text "Active to Idle", which matches what its
        // handler sends for CKE. Any other string clears it.
        if(smBusspecificInputs.equals("Active to Idle"))
        	enableSMbus.setSelected(true);
        else
        	enableSMbus.setSelected(false);

        // A string other than "High Speed" or "Standard Speed" leaves this uneditable combo's
        // selection unchanged. A real change fires an SMP setting event through the item listener.
        slewratecombo.setSelectedItem(slewRateControl);
       
    }
	/**
	 * Creates every widget and wires it to its handler. Arranges them with GroupLayout as two
	 * blocks: the settings panel of check boxes and combos, placed above the titled Slave
	 * Addressing panel, both inside the container returned by the inherited getIt().
	 */
	private void initComponents() {
    
		settings = new JPanel();
        enableserialport = new JCheckBox();
        slewRateLabel = new JLabel();
       
        slewratecombo = new WideComboBox();
        enableSMbus = new JCheckBox();
        enablegeneralcall = new JCheckBox();
        clockstretchenable = new JCheckBox();
        DataHoldChk = new JCheckBox();
        AddressHoldchk = new JCheckBox();
        SDAHoldTime = new JLabel();
        SDAHoldTimeCmbBx = new WideComboBox();
        slaveAddressingPanel = new JPanel();
        SlaveAddressMaskLabel1 = new JLabel();
        slaveAddressMaskTextField = new JTextField();
        SlaveAddressMaskMinjLabel1 = new JLabel();
        SlaveAddressMaskMaxjLabel1 = new JLabel();
        slaveAddressLabel = new JLabel();
        slaveAddressMinLabel = new JLabel();
        slaveAddressTextField = new JTextField();
        slaveAddressMaxLabel = new JLabel();
        Serialportmodecombo = new WideComboBox();
        serialPortModeLabel = new JLabel();

        // Matte border with no top edge and a one-pixel black line on the left, right and bottom.
        settings.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(0, 0, 0)));
        settings.setMaximumSize(new Dimension(370, 376));

        enableserialport.setText("Enable I2C");
       enableserialport.setBorder(null);
        enableserialport.setHorizontalTextPosition(SwingConstants.LEADING);
        enableserialport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
               enableserialportActionPerformed(evt);
            }
        });

        slewRateLabel.setText("Slew Rate Control"); /* NOI18N */
        slewRateLabel.setPreferredSize(null);

        slewratecombo.setBorder(null);
        // These strings are the values sent as SMP and expected back as slewRateControl.
        slewratecombo.setModel(new DefaultComboBoxModel<>(new String[] { "High Speed", "Standard Speed" }));
        // The prototype string sets the combo's display width instead of measuring each list item.
        slewratecombo.setPrototypeDisplayValue("midsample");
        slewratecombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
            	slewratecomboItemStateChanged(evt);
            }
        });
        
        enableSMbus.setText("Enable SM Bus Input "); /* NOI18N */
        enableSMbus.setBorder(null);
        enableSMbus.setHorizontalTextPosition(SwingConstants.LEADING);
        enableSMbus.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            	enableSMbusActionPerformed(evt);
            }
        });

        enablegeneralcall.setText("Enable General Call");
        enablegeneralcall.setBorder(null);
        enablegeneralcall.setHorizontalTextPosition(SwingConstants.LEADING);
        enablegeneralcall.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
               enablegeneralcallActionPerformed(evt);
            }
        });
        
        clockstretchenable.setText("Enable Clock Stretch");
        clockstretchenable.setBorder(null);
        clockstretchenable.setHorizontalTextPosition(SwingConstants.LEADING);
        clockstretchenable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
               clockstretchenableActionPerformed(evt);
            }
        });
        
        DataHoldChk.setText("Enable Data Hold");
        DataHoldChk.setBorder(null);
        DataHoldChk.setHorizontalTextPosition(SwingConstants.LEADING);
        DataHoldChk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
               DataHoldChkActionPerformed(evt);
            }
        });
        
        AddressHoldchk.setText("Enable Address Hold");
        AddressHoldchk.setBorder(null);
        AddressHoldchk.setHorizontalTextPosition(SwingConstants.LEADING);
        AddressHoldchk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
               AddressHoldchkActionPerformed(evt);
            }
        });
        
        SDAHoldTime.setText("SDA Hold time");
        SDAHoldTime.setPreferredSize(null);
        
        // The listener is attached to the combo itself, so it keeps working after the constructor
        // swaps in a SettingComboBoxModel.
        SDAHoldTimeCmbBx.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                SDAHoldTimeCmbBxItemStateChanged(evt);
            }
        });

        GroupLayout settingsLayout = new GroupLayout(settings);
        settings.setLayout(settingsLayout);
        // Columns, left to right: five check boxes, a 36 pixel gap, the two labels, then the two
        // combos. AddressHoldchk sits alone below that row group, and the trailing container gap
        // can grow to absorb extra width.
        settingsLayout.setHorizontalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(settingsLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(settingsLayout.createSequentialGroup()
                            .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            		.addComponent(DataHoldChk)
                                    .addComponent(enableserialport)
                                    .addComponent(enableSMbus)
                                    .addComponent(clockstretchenable)
                                    .addComponent(enablegeneralcall))
                            .addGap(36, 36, 36)
                            .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(slewRateLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(SDAHoldTime,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,
                                		GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(slewratecombo,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(SDAHoldTimeCmbBx,GroupLayout.DEFAULT_SIZE,100,Short.MAX_VALUE)
                                    ))
                        .addComponent(AddressHoldchk))
                    .addContainerGap(121, Short.MAX_VALUE))
        );
        // Rows pair Enable I2C with slew rate, and SMBus input with SDA hold time, on a shared
        // baseline. The remaining check boxes then stack with 10 pixel gaps.
        settingsLayout.setVerticalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            	.addGroup(settingsLayout.createSequentialGroup()
                .addGap(9, 9, 9)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(slewratecombo,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                    .addComponent(slewRateLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(enableserialport))
                    .addGap(10, 10, 10)
                    .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                      .addComponent(SDAHoldTimeCmbBx,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                      .addComponent(SDAHoldTime,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,
                           GroupLayout.PREFERRED_SIZE)
                    .addComponent(enableSMbus))
                    .addGap(10, 10, 10)
                    .addComponent(clockstretchenable)
                    .addGap(10, 10, 10)
                    .addComponent(enablegeneralcall)
                    .addGap(10, 10, 10)
                    .addComponent(DataHoldChk)
                    .addGap(10, 10, 10)
                    .addComponent(AddressHoldchk)
                    .addGap(10, 10, 10)
                   ));

        slaveAddressingPanel.setBorder(BorderFactory.createTitledBorder("Slave Addressing"));

        SlaveAddressMaskLabel1.setText("Slave Mask"); /* NOI18N */

        slaveAddressMaskTextField.setHorizontalAlignment(SwingConstants.CENTER);
        slaveAddressMaskTextField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
               slaveAddressMaskTextFieldActionPerformed(evt);
            }
        });

        SlaveAddressMaskMinjLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        // Fixed text until setMinMaxAddMask replaces it.
        SlaveAddressMaskMinjLabel1.setText("0x00 ≤"); /* NOI18N */
        SlaveAddressMaskMinjLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);

        SlaveAddressMaskMaxjLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        SlaveAddressMaskMaxjLabel1.setText("≤ 0xFF"); /* NOI18N */
        SlaveAddressMaskMaxjLabel1.setHorizontalTextPosition(SwingConstants.LEFT);

        slaveAddressLabel.setText("Slave address"); /* NOI18N */
        slaveAddressLabel.setPreferredSize(null);
        

        slaveAddressMinLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Fixed text until setMinMaxAdd replaces it. It does not affect the range the verifier
        // accepts.
        slaveAddressMinLabel.setText("0x08 ≤"); /* NOI18N */
        slaveAddressMinLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

        slaveAddressTextField.setHorizontalAlignment(SwingConstants.CENTER);
        // Pressing Enter runs the verifier at once instead of waiting for focus to leave the
        // field.
        slaveAddressTextField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                slaveAddressTextFieldActionPerformed(evt);
            }
        });

        slaveAddressMaxLabel.setHorizontalAlignment(SwingConstants.LEFT);
        slaveAddressMaxLabel.setText("≤ 0x77"); /* NOI18N */
        slaveAddressMaxLabel.setHorizontalTextPosition(SwingConstants.LEFT);

        
        // These two strings are what the verifiers test with contains and what SSPM events carry.
        Serialportmodecombo.setModel(new DefaultComboBoxModel<String>(new String[] { "7 Bit", "10 Bit" }));
        Serialportmodecombo.setPrototypeDisplayValue("I2CSlave_10b");
        Serialportmodecombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                SerialportmodecomboItemStateChanged(evt);
            }
        });

        serialPortModeLabel.setText("Serial Port Mode"); /* NOI18N */
        serialPortModeLabel.setPreferredSize(null);

        GroupLayout slaveAddressingPanelLayout = new GroupLayout(slaveAddressingPanel);
        slaveAddressingPanel.setLayout(slaveAddressingPanelLayout);
        // Three columns: labels with their minimum text first, then the text fields and mode
        // combo, then the maximum labels.
        slaveAddressingPanelLayout.setHorizontalGroup(
            slaveAddressingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(slaveAddressingPanelLayout.createSequentialGroup()
                    .addGap(10, 10, 10)
                    .addGroup(slaveAddressingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(slaveAddressingPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(GroupLayout.Alignment.LEADING, slaveAddressingPanelLayout.createSequentialGroup()
                                .addComponent(SlaveAddressMaskLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(SlaveAddressMaskMinjLabel1))
                            .addGroup(GroupLayout.Alignment.LEADING, slaveAddressingPanelLayout.createSequentialGroup()
                                .addComponent(slaveAddressLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(10, 10, 10)
                                .addComponent(slaveAddressMinLabel)
                                )
                            )
                        .addComponent(serialPortModeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(slaveAddressingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(slaveAddressTextField, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                        .addComponent(slaveAddressMaskTextField)
                        .addComponent(Serialportmodecombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(slaveAddressingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(slaveAddressMaxLabel)
                        .addComponent(SlaveAddressMaskMaxjLabel1))
                    .addGap(10, 10, 10)));
        slaveAddressingPanelLayout.setVerticalGroup(
            slaveAddressingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(slaveAddressingPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                    .addGroup(slaveAddressingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(Serialportmodecombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(serialPortModeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(10, 10, 10)
                    .addGroup(slaveAddressingPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                           .addComponent(slaveAddressMinLabel)
                           .addComponent(slaveAddressMaxLabel)
                           .addComponent(slaveAddressTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                           .addComponent(slaveAddressLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     )
                    .addGap(10,10,10)
                    .addGroup(slaveAddressingPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(slaveAddressMaskTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(SlaveAddressMaskLabel1)
                        .addComponent(SlaveAddressMaskMaxjLabel1)
                        .addComponent(SlaveAddressMaskMinjLabel1)
                        )));

        // The outer layout stacks settings above slaveAddressingPanel. Settings stretches to the
        // full width, while the addressing panel keeps its preferred width.
        GroupLayout layout = new GroupLayout(this.getIt());
        this.getIt().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(settings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(slaveAddressingPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0,0, Short.MAX_VALUE)));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(settings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(slaveAddressingPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    } 
	   
	/**
	 * Each check box handler reports its new state as "enabled" or "disabled" under its own key,
	 * read after Swing has already toggled the box.
	 */
	private void enableserialportActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "SSPEN", enableserialport.isSelected() ? "enabled" : "disabled");
    }
	private void enablegeneralcallActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "GCEN", enablegeneralcall.isSelected() ? "enabled" : "disabled");
    }
	private void clockstretchenableActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "SEN", clockstretchenable.isSelected() ? "enabled" : "disabled");
    }
	private void DataHoldChkActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "DHEN", DataHoldChk.isSelected() ? "enabled" : "disabled");
    }
	private void AddressHoldchkActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "AHEN", AddressHoldchk.isSelected() ? "enabled" : "disabled");
    }
	/**
	 * Maps the tick to the two CKE strings instead of enabled or disabled.
	 * displayCurrentInitializerSettings reads the same "Active to Idle" text back.
	 */
	private void enableSMbusActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", "CKE", enableSMbus.isSelected() ? "Active to Idle" : "Idle to Active");
    }

	/**
	 * Only SELECTED events fire, so a selection change, which raises DESELECTED and then SELECTED,
	 * sends exactly one SMP event carrying the selected item object.
	 */
	private void slewratecomboItemStateChanged(ItemEvent evt) {
       if (evt.getStateChange() == ItemEvent.SELECTED)
           fireViewerEvent("setting", "SMP", slewratecombo.getSelectedItem()); 
    }
	
    /**
     * Changing the mode does not recheck text already in the address or mask fields. The new bound
     * applies at the next verification.
     */
    private void SerialportmodecomboItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED)
            fireViewerEvent("setting", "SSPM", Serialportmodecombo.getSelectedItem());
     }

    /**
     * The boolean result is discarded; the verifier acts through its side effects on the text and
     * the events it fires.
     */
    private void slaveAddressTextFieldActionPerformed(ActionEvent evt) {
        slaveAddressTextField.getInputVerifier().verify(slaveAddressTextField);
    }

    private void slaveAddressMaskTextFieldActionPerformed(ActionEvent evt) {
        slaveAddressMaskTextField.getInputVerifier().verify(slaveAddressMaskTextField);
    }

    private void SDAHoldTimeCmbBxItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED)
            fireViewerEvent("setting", "SDAHT", SDAHoldTimeCmbBx.getSelectedItem());
     }
	
    /**
     * Selecting a different mode fires an SSPM setting event through the item listener, just as a
     * user change would. A string outside the two entries leaves the selection as is.
     */
    public void setSerialPortMode(String mode) {
    	    Serialportmodecombo.setSelectedItem(mode);
    }

    /**
     * Runs the inherited cleanup first, then detaches every child component from this container.
     */
    @Override
    protected void cleanUp(){
        super.cleanUp();
        this.removeAll();
    }


    /**
     * Stores the string before showing it, so a later rejected entry restores exactly this text.
     */
    public void setSlaveAddress(String address)
    {
    	slaveAddress = address;
        slaveAddressTextField.setText(address);
    }
    
    public void setSlaveAddressMask(String address)
    {
    	slaveAddressMask = address;
        slaveAddressMaskTextField.setText(address);
    }

    /**
     * Passing true shows the Data Hold check box and false hides it.
     */
    public void disableDataHold(boolean state)
    {
    	DataHoldChk.setVisible(state);
    }
    /**
     * Passing true shows the Address Hold check box and false hides it.
     */
    public void disableAddressHold(boolean state)
    {
    	AddressHoldchk.setVisible(state);
    }
    /**
     * Changes only the label text around the address field. The verifier's range still comes from
     * the imported constants.
     */
    public void setMinMaxAdd(String min, String max)
    {
		slaveAddressMinLabel.setText(min + " ≤");
		slaveAddressMaxLabel.setText("≤ " + max);
    }
    

    /**
     * Changes only the mask's bound labels. The mask verifier keeps using the imported mask
     * constants.
     */
    public void setMinMaxAddMask(String min, String max)
    {
        SlaveAddressMaskMinjLabel1.setText(min + " ≤");
        SlaveAddressMaskMaxjLabel1.setText("≤ " + max);
    }

}
