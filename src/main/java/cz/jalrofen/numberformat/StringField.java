package cz.jalrofen.numberformat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;

/**
 * A StringField is a field for entering strings. It does not restrict the input in any way.
 *
 */
public class StringField extends EditableField
{
	/**
	 * getText, getRawText and getValue all return text.getText() unchanged, with no formatting.
	 */
	@Override
	public final String getText()
	{
		return text.getText();
	}


	/**
	 * Gets the unformatted text in the field (same as getText for text fields)
	 *
	 * @return The unformatted text
	 */
	@Override
	public final String getRawText()
	{
		return text.getText();
	}


	/**
	 * Gets the value of the field (a String for text fields)
	 *
	 * @return The unformatted text
	 */
	@Override
	public final Object getValue()
	{
		return text.getText();
	}


	/**
	 * Sets the value of the field (a String for text fields)
	 *
	 * @param value The string to set the field to. Anything that is not a String is rejected.
	 */
	@Override
	public final void setValue(
		Object value)
	{
		// Any non-String value, null included, goes to SWT.error before the cast.
		if (!(value instanceof String)) {
			SWT.error (SWT.ERROR_INVALID_ARGUMENT);
		}
		text.setText((String)value);
	}


	/**
	 * Allows any input in the field.
	 *
	 * @param event The SWT event that needs to be scanned
	 */
	@Override
	public final void handleVerify(
		VerifyEvent event)
	{
	}
}
