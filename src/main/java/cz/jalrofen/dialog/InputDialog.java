package cz.jalrofen.dialog;

import cz.jalrofen.icons2.CancelIcons;
import cz.jalrofen.icons2.OkIcons;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Single-line prompt with OK and Cancel; open() blocks in its own event loop until the shell is
 * disposed, then returns the entered text or null.
 */
public final class InputDialog {

   /** The dialog result. */
   String result = null;
   
   /** The parent shell, if any. */
   private Shell parent = null;
   
   /** The dialog shell. */
    Shell shell = null;

    
    /**
     * The OK button.
     */
    Button okButton;
    
    /** The Cancel button.*/
    private Button cancelButton;
    /**
     * The Field where user input entered.
     */
    public Text textField;
   
    /**
     * The dialog icon images.
     */
    private Image images[];
    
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
     * @param images the dialog icons
     * @param title the dialog title
     * @param labelText the message
     * @param value the initial text value
     * @param readOnly the flag if the dialog is read-only
     */
    public InputDialog(Shell parentShell, Image images[], String title, String labelText, String value, boolean readOnly)
    {
       parent =  parentShell;
       this.images = images;
       this.title = title;
       this.labelText = labelText;
       this.initialText = value;
       this.readOnly = readOnly;
    }
    
    
    
    /**
     * Creates the dialog and runs its event loop.
     *
     * @return the result of the dialog
     */
    public final String open()
    {  
       // Sizes below scale with charSize; with charSize 8 the shell starts 40 high and fdOk.width and
       // fdCancel.width are set to 40.
       int charSize = LocalisedUi.measureCharWidth();
       if (parent == null)
       {
           shell = new Shell(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
       }
       else
       {
           shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
       }
       shell.setSize(new Point(360, 5*charSize));
       shell.setImages(images);
       shell.setText(title);
       shell.addTraverseListener(new DialogKeyListener(this));
       FormLayout gl = new FormLayout();
       shell.setLayout(gl);
       
       gl.marginLeft =  15;
       gl.marginWidth = 15;
       gl.marginHeight = 15;
       gl.marginTop = 15;
       Label label = new Label(shell, SWT.NONE);
       label.setText( labelText +":");
       textField = new Text(shell, readOnly ? SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY : SWT.BORDER | SWT.SINGLE);
       textField.setText(initialText);
       
       FormData fdLabel = new FormData();
       label.setLayoutData(fdLabel);
       fdLabel.left = new FormAttachment(0);
       fdLabel.top  = new FormAttachment(textField, 0, SWT.CENTER);
       FormData fdText = new FormData();
       textField.setLayoutData(fdText);
       fdText.left = new FormAttachment(label, 15);
       fdText.right = new FormAttachment(100);
       fdText.top  = new FormAttachment(0);
       
       okButton = new Button(shell, SWT.PUSH);
       okButton.setText("&OK");
       
      
       okButton.setImage(OkIcons.getOk(16));
       if (!readOnly)
       {
           // OK starts disabled for an empty initial text, and initialText must not be null here;
           // TextChangeListener keeps the same rule while typing.
           okButton.setEnabled(!initialText.isEmpty());
           textField.addModifyListener(new TextChangeListener(this));
       }
	   okButton.addSelectionListener(new OkListener(this));
       FormData fdOk = new FormData();
       okButton.setLayoutData(fdOk);
       fdOk.right = new FormAttachment(50, -10);
       fdOk.width = 5*charSize;
        fdOk.top = new FormAttachment(textField, 2*charSize /3);
        
       cancelButton = new Button(shell, SWT.PUSH | SWT.CANCEL);
       cancelButton.setBounds(new Rectangle(190, 6*charSize - 8, 90, charSize));
        cancelButton.setText("&Cancel");
      
       cancelButton.setImage(CancelIcons.getIcon(16));
		cancelButton.addSelectionListener(new CancelListener(this));
       FormData fdCancel = new FormData();
        cancelButton.setLayoutData(fdCancel);
        fdCancel.left = new FormAttachment(50, 10);
        fdCancel.width = 5*charSize;
        fdCancel.top = new FormAttachment(okButton, 0, SWT.TOP);
       
        LocalisedUi.localiseWidget(shell);
        shell.layout();
       shell.pack();

        // centre the dialog over its parent
        if (parent != null)
        {
            Rectangle parentRect = parent.getBounds();
            Rectangle shellRect = shell.getBounds();
            int centreX = parentRect.x + parentRect.width / 2;
            int centreY = parentRect.y + parentRect.height / 2;
           shell.setLocation(centreX - shellRect.width / 2, centreY - shellRect.height / 2);
        }
       
       shell.open();
       
        // run the event loop until the dialog is closed
        while (!shell.isDisposed()) {
            boolean keepLooping = true;
            org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getDefault();
           try
			{
				// An exception from readAndDispatch() is swallowed and keepLooping stays true, so the loop goes
				// on.
				keepLooping = display.readAndDispatch();
			}
			catch (java.lang.Exception ex) {
			
			}
           // sleep() is called only when readAndDispatch() returned false; its exceptions are swallowed too.
           if (!keepLooping)
			{
				try
				{
        		display.sleep();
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
