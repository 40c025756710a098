package cz.jalrofen.numberformat;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Base of the editable fields: wraps one Text widget and passes its verify events to
 * handleVerify, except those caused by updateText itself.
 */
public abstract class EditableField
{
	/** The wrapped text widget. */
	protected Text text;

	/** While true, verify events come from updateText and are ignored. */
	protected boolean suppressed = false;

	/**
	 * Wraps the given text widget.
	 *
	 * @param text The widget whose input this field checks
	 */
	public final void setTextWidget(
		Text text)
	{
		this.text = text;
		text.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e)
			{
				handleVerify(e);
			}
		});
	}

	/**
	 * Signals a rejected keystroke; the event's doit is already false.
	 */
	protected final void rejectInput()
	{
		this.text.getDisplay().beep();
	}

	/**
	 * Shows the given text and puts the caret at the given position without checking it again.
	 */
	protected final void updateText(
		String newText,
		int caretPos)
	{
		this.suppressed = true;
		try {
			this.text.setText(newText);
			this.text.setSelection(caretPos);
		}
		finally {
			this.suppressed = false;
		}
	}

	public abstract String getText();

	public abstract String getRawText();

	public abstract Object getValue();

	public abstract void setValue(Object value);

	public abstract void handleVerify(VerifyEvent event);
}
