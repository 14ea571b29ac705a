package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * <p>Utility functions for Swing dialogs, buttons and panels.</p>
 */
public final class DialogUtils {

	/**
	 * A hidden dialog that is never shown; packOffscreen uses it only to pack components.
	 */
	private static final JDialog dialog = new JDialog();
	private static final JPanel packingPanel = new JPanel(new FlowLayout());
	/**
	 * Shadow on the right and bottom edges only: 8 px wide, 50% opacity, corner size 12.
	 */
	public static final DropShadowBorder shadowBorder = new DropShadowBorder(Color.BLACK, 8, .5f, 12, false, false, true, true);
	private static final Color panelBackground;

	static {
		new DropShadowBorder(Color.BLACK, 8, .5f, 12, false, true, true, true);
		// Alpha 0 makes the default row background fully transparent.
		panelBackground = new Color(210,210,210,0);
		dialog.setContentPane(packingPanel);
	}

	private DialogUtils() {}

	/**
	 * @param component A component to be centered.
	 */
	public static void centerOnScreen(Component component) {
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers on the primary screen size. Example: a 1920x1080 screen and a 400x300 window
		// give the location (760, 390).
		component.setLocation(dimension.width / 2 - component.getWidth() / 2, dimension.height / 2 - component.getHeight() / 2);
	}

	public static IconButton createIconButton(SketcherApp mainframe, String s, String s1, ActionListener actionlistener, boolean b, boolean b1) {
		// Icons resolve from the classpath root. Example: s1 "open" loads
		// /materials/images/open.png. The boolean arguments are not used.
		IconButton button = new IconButton(mainframe, new ImageIcon(AppSettings.class.getResource((new StringBuilder("/materials/images/")).append(s1).append(".png").toString())));
		button.setToolTipText(s);
		button.addActionListener(actionlistener);
		return button;
	}

	public static IconToggleButton createIconToggle(SketcherApp mainframe, String s, String s1, ActionListener actionlistener, boolean b, boolean b1,
			ButtonGroup buttongroup) {
		IconToggleButton button = new IconToggleButton(mainframe, new ImageIcon(AppSettings.class.getResource((new StringBuilder("/materials/images/")).append(s1).append(".png").toString())));
		button.setToolTipText(s);
		button.addActionListener(actionlistener);
		// A null group leaves the toggle ungrouped, so it is not mutually exclusive with other
		// toggles.
		if (buttongroup != null) {
			buttongroup.add(button);
		}
		return button;
	}

	public static Graphics2D createScratchGraphics() {
		// A tiny 2x2 image exists only to obtain a Graphics2D, for example for text measurement
		// away from the screen.
		BufferedImage bufferedimage = new BufferedImage(2, 2, BufferedImage.TYPE_4BYTE_ABGR_PRE);
		Graphics2D g2 = bufferedimage.createGraphics();
		return g2;
	}

	public static JPanel createButtonRow(Component acomponent[], Component acomponent1[]) {
		return createColoredRow(acomponent, acomponent1, null);
	}
	
	public static JPanel createColoredRow(Component acomponent[], Component acomponent1[], Color background) {
		JPanel jpanel;
		JPanel jpanel1;
		JPanel jpanel2;
		
		Color baseColor = background;
		if(baseColor == null) {
			baseColor = panelBackground;
		}

		// With a single array, the components sit flush right.
		// With two arrays, a BorderLayout puts acomponent1 on the west and acomponent on the east.
		jpanel = new GradientPanel(acomponent1 == null ? new FlowLayout(FlowLayout.RIGHT) : new BorderLayout(), baseColor);
		if (acomponent1 == null) {
			Component acomponent2[] = acomponent;
			int i1 = acomponent.length;
			for (int j1 = 0; j1 < i1; j1++) {
				Component element = acomponent2[j1];
				jpanel.add(element);
			}

		} else {
			// The west group is left-aligned and the east group right-aligned.
			jpanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			jpanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			Component acomponent3[] = acomponent;
			int k1 = acomponent.length;
			for (int l1 = 0; l1 < k1; l1++) {
				Component component = acomponent3[l1];
				jpanel2.add(component);
			}

			Component acomponent4[] = acomponent1;
			int i2 = acomponent1.length;
			for (int j2 = 0; j2 < i2; j2++) {
				Component component1 = acomponent4[j2];
				jpanel1.add(component1);
			}

			jpanel.add(jpanel1, BorderLayout.WEST);
			jpanel.add(jpanel2, BorderLayout.EAST);
		}
		// This runs after all children are added, so the nested panels also become non-opaque and
		// the gradient shows through.
		makeTransparent(jpanel);
		return jpanel;
	}
	
	public static JButton createDialogButton(JDialog jdialog, String s) {
		// A null label gives "Cancel"; clicking disposes the given dialog.
		JButton button = new JButton(s == null ? "Cancel" : s);
		button.addActionListener(new DisposeListener(jdialog));
		return button;
	}

	/**
	 * Set the component and all of its nested components to an enabled value.
	 * @param component Component to be enabled or disabled.
	 * @param enabled Set to true to enable the component.
	 */
	public static void setEnabledRecursive(Component component, boolean enabled) {
		// Recursion stops at non-Swing components, which keep their current enabled state.
		if (component instanceof JComponent) {
			JComponent jcomponent = (JComponent) component;
			jcomponent.setEnabled(enabled);
			Component acomponent[] = jcomponent.getComponents();
			Component acomponent1[] = acomponent;
			int i = acomponent.length;
			for (int j = 0; j < i; j++) {
				Component component4 = acomponent1[j];
				setEnabledRecursive(component4, enabled);
			}

		} else {
			return;
		}
	}

	public static void makeTransparent(Component component) {
		// Text components and OpaqueExempt types keep their opacity, and so does everything inside
		// them.
		if (!(component instanceof JComponent) || component instanceof JTextPane || component instanceof JTextArea || component instanceof JEditorPane
				|| component instanceof OpaqueExempt) {
			return;
		}
		JComponent jcomponent = (JComponent) component;
		jcomponent.setOpaque(false);
		Component acomponent[] = jcomponent.getComponents();
		Component acomponent1[] = acomponent;
		int i = acomponent.length;
		for (int j = 0; j < i; j++) {
			Component component1 = acomponent1[j];
			makeTransparent(component1);
		}

	}

	/**
	 * Creates a button with the specified name, or "Preferences" if none is
	 * given, whose listener is built from the application and the action.
	 * 
	 * @param mainframe The application.
	 * @param s Name of the preference button.
	 * @param preferencesaction Action passed to the button's listener.
	 * @return The new button.
	 */
	public static JButton createPreferencesButton(SketcherApp mainframe, String s, PreferencesAction preferencesaction) {
		// A null name falls back to "Preferences".
		String s1 = (s == null) ? "Preferences" : s;
		JButton jbutton = new JButton(s1);
		jbutton.addActionListener(new ReopenListener(mainframe, preferencesaction));
		return jbutton;
	}

	public static JPanel createRadioPanel(JRadioButton ajradiobutton[]) {
		// The buttons are centred. All buttons share one new group, so only one can be
		// selected.
		JPanel jpanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		ButtonGroup buttongroup = new ButtonGroup();
		JRadioButton ajradiobutton1[] = ajradiobutton;
		int i = ajradiobutton.length;
		for (int j = 0; j < i; j++) {
			JRadioButton jradiobutton = ajradiobutton1[j];
			buttongroup.add(jradiobutton);
			jpanel.add(jradiobutton);
		}

		return jpanel;
	}

	public static void packOffscreen(Component component) {
		if (component == null) {
			return;
		} else {
			// Adding the component to the hidden dialog and packing gives it a realized layout and
			// size. It is then removed, so the dialog never keeps a child. Null is ignored.
			packingPanel.add(component);
			dialog.pack();
			packingPanel.remove(component);
			return;
		}
	}
	
	public static void configureUiDefaults() {
		// Sets global look-and-feel defaults, so only components created after this call are
		// affected.
		UIManager.put( "Slider.paintValue", Boolean.FALSE );
		UIManager.put( "Panel.opaque", Boolean.TRUE );
	}
	
	/**
	 * Creates a dialog to display text.
	 * 
	 * @param title The dialog title.
	 * @param text The text in the component of the dialog.
	 * @param dialog The parent containing the dialog.
	 * @param isHtml If true, use an HTML-styled text component.
	 */
	public static void showTextDialog(String title, String text, Window dialog, boolean isHtml) {
		// Defaults the text area to 600x400.
		DialogUtils.showTextDialog(title, text, dialog, isHtml, new Dimension(600,400));
	}
	
	/**
	 * Creates a dialog to display text.
	 * 
	 * @param title The dialog title.
	 * @param text The text in the component of the dialog.
	 * @param dialog The parent containing the dialog.
	 * @param isHtml If true, use an HTML-styled text component.
	 * @param size Defines the preferred size for the main text component.
	 */
	public static void showTextDialog(String title, String text, Window dialog, boolean isHtml, Dimension size) {
		// Any parent that is not a JDialog is cast to JFrame, so the parent must be one of these
		// two types.
		JDialog messageFrame = (dialog instanceof JDialog) ? 
				new JDialog((JDialog)dialog, title) : new JDialog((JFrame)dialog, title);
		messageFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new BorderLayout());
		messageFrame.setContentPane(panel);
		
		if(isHtml) {
			JEditorPane textPane = new JEditorPane();
			textPane.setPreferredSize(size);
			textPane.setEditorKit(new StyledHtmlKit());
			// Watch the hyperlinks.
			textPane.addHyperlinkListener(new LinkOpener());
			textPane.setEditable(false);
			
			panel.add(new ScrollWrapper(textPane), BorderLayout.CENTER);
			
			// Convert the newlines to HTML breaks.
			if(text.indexOf("<br>") == -1) {
				// The pattern matches \n, \r\n and a lone \r, so each line ending becomes exactly
				// one break.
				text = text.replaceAll("\n|\r\n?", "<br>");
			}
			String styledText = HtmlStyler.applyStyle(text, AppSettings.class.getResourceAsStream("/materials/html/css.txt"));
			textPane.setText(styledText);
			
			ScrollToStartThread loader = new ScrollToStartThread(textPane);
			loader.start();
		}
		else {
			JTextArea textPane = new JTextArea();
			textPane.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
			textPane.setEditable(false);
			
			ScrollWrapper scroller = new ScrollWrapper(textPane);
			scroller.setPreferredSize(size);
			panel.add(scroller, BorderLayout.CENTER);
			
			textPane.setText(text);
			ScrollToStartThread loader = new ScrollToStartThread(textPane);
			loader.start();
		}

		// As the root pane's default button, Close also fires on Enter.
		JButton closeButton = DialogUtils.createDialogButton(messageFrame, "Close");
		messageFrame.getRootPane().setDefaultButton(closeButton);

		messageFrame.add(
				DialogUtils.createButtonRow(
					new Component[] {
						closeButton
					}, 
					null
				), BorderLayout.SOUTH
		);
		
		messageFrame.pack();
		DialogUtils.centerOnScreen(messageFrame);
		messageFrame.setVisible(true);		
	}
	
	/**
	 * Adds a mouse listener and a key listener for the component when the
	 * corresponding setting is enabled.
	 */
	public static void addMacTextListeners(Component component) {
		// The listeners are attached only when the Mac setting is on; otherwise the component
		// is left untouched.
		if(AppSettings.osMac.value) {
			component.addMouseListener(new MacTextMenuListener(component));
			component.addKeyListener(new MacTextKeyListener(component));
		}
	}
}
