package ralvimex;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.Setting;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Does MCC's part: builds MSSP1, opens the I2C slave interrupt mode on it and shows its panel. */
public class Example {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            Module mssp1 = mssp1();
            Msspv5I2cslaveinterruptMode mode = open(mssp1);
            JFrame frame = new JFrame(mssp1.getModuleName());
            frame.add(mode.getViewer());
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    mode.cleanUp();
                }
            });
            frame.pack();
            frame.setVisible(true);
        });
    }

    /** MSSP1 of a PIC16F1, with the bit values of its datasheet. */
    public static Module mssp1() {
        return new Module("MSSP1", new ModuleData(
                new Register("SSP1STAT",
                        new Setting("SMP", 7, "High Speed", 0, "Standard Speed", 1),
                        new Setting("CKE", 6, "Idle to Active", 0, "Active to Idle", 1)),
                new Register("SSP1CON1",
                        new Setting("SSPEN", 5, "enabled", 1, "disabled", 0),
                        new Setting("CKP", 4, "Idle:High, Active:Low", 1, "Idle:Low, Active:High", 0),
                        new Setting("SSPM", 0, "7 Bit", 0b0110, "10 Bit", 0b0111)),
                new Register("SSP1CON2", onOff("GCEN", 7), onOff("SEN", 0)),
                new Register("SSP1CON3", onOff("PCIE", 6), onOff("SCIE", 5),
                        new Setting("SDAHT", 3, "100ns", 0, "300ns", 1), onOff("AHEN", 1), onOff("DHEN", 0)),
                new Register("SSP1ADD", Setting.number("SSPADD", 0)),
                new Register("SSP1MSK", Setting.number("SSPMSK", 255))));
    }

    private static Setting onOff(String name, int position) {
        return new Setting(name, position, "disabled", 0, "enabled", 1);
    }

    /** Creates the mode for a module and enables it, as MCC does. */
    public static Msspv5I2cslaveinterruptMode open(Module module) {
        Msspv5I2cslaveinterruptMode mode = new Msspv5I2cslaveinterruptMode(module);
        mode.enableMode();
        mode.additionalActions();
        return mode;
    }
}
