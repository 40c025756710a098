package cz.jalrofen.dialog;

import cz.jalrofen.icons2.CancelIcons;
import cz.jalrofen.icons2.OkIcons;

import org.eclipse.swt.e.l;
import org.eclipse.swt.e.u;
import org.eclipse.swt.e.w;
import org.eclipse.swt.f.c;
import org.eclipse.swt.f.d;
import org.eclipse.swt.f.e;
import org.eclipse.swt.widgets.J;
import org.eclipse.swt.widgets.R;
import org.eclipse.swt.widgets.a;
import org.eclipse.swt.widgets.f;
import org.eclipse.swt.widgets.t;

/**
 * Single-line prompt with OK and Cancel; open() blocks in its own event loop until the shell is
 * disposed, then returns the entered text or null.
 */
public final class InputDialog {

   /** The dialog result. */
   String result = null;
   
   /** The parent shell, if any. */
   private J parent = null;
   
   /** The dialog shell. */
    J shell = null;

    
    /**
     * The OK button.
     */
    a okButton;
    
    /** The Cancel button.*/
    private a cancelButton;
    /**
     * The Field where user input entered.
     */
    public R textField;
   
    /**
     * The dialog icon images.
     */
    private l images[];
    
    /**
     * The dialog title.
     */
    private String title;
    /**
     * The message.
     */
    private String labelText;
    /**
     The Initial text value.
     */
    private String initialText;
	/**
	 The flag if the dialog is read-only.
	 */
	private boolean readOnly;
    /**
     * Instantiates a new input dialog.
     *
     * @param parentShell the parent shell, if any
     * @param images2 the dialog icons
     * @param title the dialog title
     * @param labelText the message
     * @param value the initial text value
     * @param readOnly the flag if the dialog is read-only
     */
    public InputDialog(J parentShell, l images2[], String title, String labelText, String value, boolean readOnly)
    {
       parent =  parentShell;
       this.images = images2;
       this.title = title;
       this.labelText = labelText;
       this.initialText = value;
       this.readOnly = false;
    }
    
    
    
    /**
     * Creates the dialog and runs its event loop.
     *
     * @return the result of the dialog
     */
    public final String open()
    {  
       // Sizes below scale with charSize; with charSize 8 the shell starts 40 high and fd2.a and
       // fd3.a are set to 40.
       int charSize = LocalisedUi.measureCharWidth();
       if (parent == null)
       {
           shell = new J(67680);
       }
       else
       {
           shell = new J(parent, 67680);
       }
       shell.setSize(new u(360, 5*charSize));
       shell.a(images);
       shell.a(title);
       shell.addTraverseListener(new DialogKeyListener(this));
       e gl = new e();
       shell.setLayout(gl);
       
       gl.c =  15;
       gl.a = 15;
       gl.b = 15;
       gl.d = 15;
       t label = new t(shell, 0);
       label.a( labelText +":");
       textField = new R(shell, 2052);
       textField.a(initialText);
       
       d fd = new d();
       label.setLayoutData(fd);
       fd.c = new c(0);
       fd.e  = new c(textField, 0, 16777216);
       d fdText = new d();
       textField.setLayoutData(fdText);
       fdText.c = new c(label, 15);
       fdText.d = new c(100);
       fdText.e  = new c(0);
       
       okButton = new a(shell, 8);
       okButton.a("&OK");
       
      
       okButton.a(OkIcons.getOk(16));
       if (!readOnly)
       {
           // OK starts disabled for an empty initial text, and initialText must not be null here;
           // TextChangeListener keeps the same rule while typing.
           okButton.setEnabled(!initialText.isEmpty());
           textField.a(new TextChangeListener(this));
       }
	   okButton.a(new OkListener(this));
       d fd2 = new d();
       okButton.setLayoutData(fd2);
       fd2.d = new c(50, -10);
       fd2.a = 5*charSize;
        fd2.e = new c(textField, 2*charSize /3);
        
       cancelButton = new a(shell, 264);
       cancelButton.setBounds(new w(190, 6*charSize - 8, 90, charSize));
        cancelButton.a("&Cancel");
      
       cancelButton.a(CancelIcons.getIcon(16));
		cancelButton.a(new CancelListener(this));
       d fd3 = new d();
        cancelButton.setLayoutData(fd3);
        fd3.c = new c(50, 10);
        fd3.a = 5*charSize;
        fd3.e = new c(okButton, 0, 128);
       
        LocalisedUi.localiseWidget((org.eclipse.swt.widgets.f)shell);
        shell.layout();
       shell.pack();

        // centre the dialog over its parent
        if (parent != null)
        {
            w parentRect = parent.getBounds();
            w shellRect = shell.getBounds();
            int centreX = parentRect.a + parentRect.c / 2;
            int centreY = parentRect.b + parentRect.d / 2;
           shell.setLocation(centreX - shellRect.c / 2, centreY - shellRect.d / 2);
        }
       
       shell.I();
       
        // run the event loop until the dialog is closed
        while (!shell.isDisposed()) {
            boolean keepLooping = true;
            org.eclipse.swt.widgets.l display = org.eclipse.swt.widgets.l.s();
           try
			{
				// An exception from G() is swallowed and keepLooping stays true, so the loop goes
				// on.
				keepLooping = display.G();
			}
			catch (java.lang.Exception ex) {
			
			}
           // M() is called only when G() returned false; its exceptions are swallowed too.
           if (!keepLooping)
			{
				try
				{
        		display.M();
				}
				catch (java.lang.Exception ex) {
			
				}
			}
		}
        shell.dispose();
       // result stays null unless OkListener stored the text, so Cancel or any other close returns
       // null.
       return result;
    }

   
}
