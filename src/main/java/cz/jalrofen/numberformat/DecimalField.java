/*
 * Keeps a numeric field's raw text in a buffer and edits it directly from SWT verify events, so
 * the widget only shows text this class has built. The constructor turns the locale's number
 * pattern into slot and minimum-digit counts. handleVerify applies each keystroke or paste to the
 * buffer within those limits, reformat restores leading zeros, grouping and fraction digits, and
 * updateText pushes the result with a caret position. Edits set dirty, and getValue reparses the
 * buffer only then, while setValue rewrites the buffer from a Number or resets it on null.
 */
package cz.jalrofen.numberformat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;

public class DecimalField extends EditableField
{
	/**
	 * Maps each Locale to the positive part of its number pattern and is shared by every instance,
	 * so each locale's pattern is derived once.
	 */
	private static Hashtable cache = new Hashtable();

	private DecimalFormat displayFormat;
	private DecimalFormat parseFormat;
	/**
	 * The raw editable text, including the minus sign, grouping separators and decimal separator.
	 */
	private StringBuffer buffer;
	private Number value;
	private String pattern;
	private int groupSize = 0;
	/**
	 * Count of digits before the decimal separator in buffer; the length checks and regrouping
	 * rely on it matching the buffer.
	 */
	private int digitCount = 0;
	private int integerSlots = 0;
	private int fractionSlots = 0;
	private int minIntDigits = 0;
	private int minFracDigits = 0;
	private boolean negativePattern = false;
	private boolean negativeEntered = false;
	private DecimalFormatSymbols symbols;
	private boolean nbspGrouping;

	private boolean locked = false;
	/**
	 * Set after each edit so getValue knows that value no longer matches buffer and must be
	 * reparsed.
	 */
	private boolean dirty;

	private boolean strictLength = true;
	private boolean truncateFraction = true;
	private int startOffset = 0;
	private int endOffset = 0;


	public DecimalField()
	{
		this(null, null, Locale.getDefault());
	}


	private DecimalField(
		String initialValue,
		String initialPattern,
		Locale locale)
	{
		String displayPattern = null;
		String pattern = null;
		this.symbols = new DecimalFormatSymbols(locale);
		// True when the locale groups with U+00A0, which lets handleVerify accept a typed plain
		// space as the grouping separator.
		this.nbspGrouping = (this.symbols.getGroupingSeparator() == (char) 160);

		if (pattern == null) {
			pattern = (String)cache.get(locale);
			if (pattern == null) {
				NumberFormat format = NumberFormat.getNumberInstance(locale);
				if (!(format instanceof DecimalFormat)) {
					SWT.error (SWT.ERROR_INVALID_ARGUMENT);
				}
				pattern = ((DecimalFormat)format).toPattern();
				// Only the text before the pattern separator is kept, so the negative subpattern
				// never reaches the slot counting below.
				int end = pattern.indexOf(((DecimalFormat)format).getDecimalFormatSymbols().getPatternSeparator());
				if (end >= 0) {
					pattern = pattern.substring(0, end);
				}
				cache.put(locale, pattern);
			}
		}

		boolean fraction = false;
		boolean group = false;
		this.minFracDigits = this.minIntDigits = this.fractionSlots = this.integerSlots = this.groupSize = 0;
		this.negativePattern = false;
		// Each '#' or '0' adds one slot and each '0' also adds a minimum digit. A ',' restarts
		// groupSize, so groupSize ends as the number of integer slots after the last comma. For
		// "#,##0.###" this gives integerSlots 4, groupSize 3, minIntDigits 1, fractionSlots 3 and
		// minFracDigits 0.
		for (int i=0; i < pattern.length(); i++) {
			switch (pattern.charAt(i)) {
				case '#':
					break;
				case '0':
					if (fraction) {
						this.minFracDigits++;
					}
					else {
						this.minIntDigits++;
					}
					break;
				case ',':
					if (fraction) {
						SWT.error (SWT.ERROR_INVALID_ARGUMENT);
						continue;
					}
					group = true;
					this.groupSize = 0;
					continue;
				case '.':
					group = false;
					fraction = true;
					continue;
				case '-':
					// A minus sign is accepted only as the first pattern character.
					if (i != 0) {
						SWT.error (SWT.ERROR_INVALID_ARGUMENT);
					}
					this.negativePattern = true;
					continue;
				default:
					SWT.error (SWT.ERROR_INVALID_ARGUMENT);
					continue;
			}
			if (fraction) {
				this.fractionSlots++;
			}
			else {
				this.integerSlots++;
				if (group) {
					this.groupSize++;
				}
			}
		}
		this.pattern = pattern;
		// The leading '-' is removed because DecimalFormat would treat it as a literal prefix.
		this.parseFormat = new DecimalFormat(this.negativePattern ? this.pattern.substring(1) : this.pattern, this.symbols);
		this.buffer = new StringBuffer();

		// displayPattern is null here, so displayFormat is the same object as parseFormat.
		this.displayFormat = (displayPattern != null) ? new DecimalFormat(displayPattern, this.symbols) : this.parseFormat;
		this.digitCount = 0;
		// Seeds the buffer with the required zeros, for example "0" for "#,##0.###", before
		// setValue(null) resets and reformats it.
		for (int i=0; i < this.minIntDigits; i++) {
			this.buffer.append('0');
			this.digitCount++;
		}
		if (this.minFracDigits > 0) {
			this.buffer.append(this.symbols.getDecimalSeparator());
		}
		for (int i=0; i < this.minFracDigits; i++) {
			this.buffer.append('0');
		}

		setValue(null);
	}


	// Removes 'end' characters starting at 'start', keeping a removed decimal separator in place.
	private void deleteRange(
		int start,
		int end)
	{
		// end is a character count, not an index. A negative start shortens the count by the
		// overhang, and a count reaching past the buffer is cut to what remains.
		if (start < 0) {
			end -= (0 - start);
			start = 0;
		}
		if ((start + end) >= this.buffer.length()) {
			end = this.buffer.length() - start;
		}
		boolean fraction = false;
		int decimalPosition = this.buffer.indexOf(this.symbols.getDecimalSeparator()+"");
		// If the decimal separator falls inside the range, it is put back at start afterwards. For
		// "12.5" with start 1 and count 2, "2." is removed and the separator is reinserted, giving
		// "1.5".
		fraction = (decimalPosition >= start) && (decimalPosition < (start+end));
		for (int i=0; i < end; i++) {
			char c = this.buffer.charAt(start+i);
			if ((c >= '0') && (c <= '9')) {
				// Only digits before the separator lower digitCount, and removing the minus sign
				// clears negativeEntered.
				if ((decimalPosition < 0) || (((start + i)) < decimalPosition)) {
					this.digitCount--;
				}
			}
			else if (c == this.symbols.getMinusSign()) {
				this.negativeEntered = false;
			}
		}
		this.buffer.delete(start, start + end);
		if ((fraction) && (start < this.buffer.length())) {
			this.buffer.insert(start, this.symbols.getDecimalSeparator());
		}
	}


	// Normalizes leading zeros, grouping separators and fraction digits; returns the adjusted caret position.
	private int reformat(
		int caretPos)
	{
		int p = 0;
		// Work starts after a leading minus sign, so zero padding and grouping apply to the digits
		// only.
		if (this.negativeEntered) {
			p++;
		}
		while (this.digitCount < this.minIntDigits) {
			this.buffer.insert(p, '0');
			caretPos++;
			this.digitCount++;
		}
		// Surplus leading zeros and any separators among them are stripped until digitCount
		// reaches minIntDigits or a non-zero digit is met. The caret moves left when a removed
		// character was before it.
		while (this.digitCount > this.minIntDigits) {
			char c = this.buffer.charAt(p);
			if (c == '0') {
				this.digitCount--;
			}
			else if (c != this.symbols.getGroupingSeparator()) {
				break;
			}
			this.buffer.deleteCharAt(p);
			if (caretPos > p) {
				caretPos--;
			}
		}
		if (this.groupSize > 0) {
			int digits = 0;
			// digits starts partway through a group so that the first group is short. With
			// groupSize 3 and four integer digits, digits starts at 2, so a separator comes after
			// the first digit: "1,234". With six digits the start of 3 is reset to 0, so no
			// separator leads.
			if (this.digitCount > this.groupSize) {
				digits = this.groupSize - (this.digitCount % this.groupSize);
			}
			if (digits == this.groupSize) {
				digits = 0;
			}
			while (p < this.buffer.length()) {
				char c = this.buffer.charAt(p);
				if ((c >= '0') && (c <= '9')) {
					if (digits == this.groupSize) {
						this.buffer.insert(p, this.symbols.getGroupingSeparator());
						if (caretPos >= p) {
							caretPos++;
						}
						digits = 0;
						p++;
						continue;
					}
					digits++;
					p++;
					continue;
				}
				// A separator that does not close a full group is deleted.
				if (c == this.symbols.getGroupingSeparator()) {
					if (digits == this.groupSize) {
						digits = 0;
						p++;
						continue;
					}
					this.buffer.deleteCharAt(p);
					if (caretPos >= p) {
						caretPos--;
					}
					continue;
				}
				// A grouping separator left directly before the decimal separator is removed.
				if ((c == this.symbols.getDecimalSeparator()) && (p > 0) && this.buffer.charAt(p-1) == this.symbols.getGroupingSeparator()) {
					this.buffer.deleteCharAt(p-1);
					if (caretPos >= p) {
						caretPos--;
					}
				}
				break;
			}
		}
		int decimal = this.buffer.indexOf(this.symbols.getDecimalSeparator()+"");
		// A pattern with minimum fraction digits always keeps a decimal separator.
		if ((decimal < 0) && (this.minFracDigits > 0)) {
			decimal = this.buffer.length();
			this.buffer.insert(decimal, this.symbols.getDecimalSeparator());
		}
		if (decimal >= 0) {
			int fractionEnd = decimal + 1;
			while (fractionEnd < this.buffer.length()) {
				char c = this.buffer.charAt(fractionEnd);
				if (c == this.symbols.getGroupingSeparator()) {
					this.buffer.deleteCharAt(fractionEnd);
					continue;
				}
				if ((c >= '0') && (c <= '9')) {
					fractionEnd++;
					continue;
				}
				break;
			}
			// Excess fraction digits are cut only when truncateFraction is set, and the caret is
			// pulled back inside the kept digits. Otherwise the fraction is padded with zeros up
			// to minFracDigits.
			if ((this.truncateFraction) && ((fractionEnd-decimal-1) > this.fractionSlots)) {
				this.buffer.delete(decimal + this.fractionSlots + 1, fractionEnd);
				if (caretPos > (decimal+this.fractionSlots)) {
					caretPos = decimal+this.fractionSlots;
				}
			}
			else {
				while ((fractionEnd-decimal-1) < this.minFracDigits) {
					this.buffer.insert(fractionEnd++, '0');
				}
			}
		}
		return caretPos;
	}


	@Override
	public final String getText()
	{
		// Both substring calls yield empty strings, so the result is displayFormat's rendering of
		// the value, or "" when getValue returns null.
		return this.buffer.substring(0, 0)+((getValue()!=null)?displayFormat.format(this.value):"")+this.buffer.substring(this.buffer.length());
	}


	@Override
	public final String getRawText()
	{
		return buffer.toString();
	}


	@Override
	public final Object getValue()
	{
		if (this.dirty) {
			try {
				this.value = this.parseFormat.parse(this.buffer.substring(0, this.buffer.length()));
			}
			catch (ParseException parseException) {
				// An unparsable buffer reads as null only when the pattern demands no digits and
				// the buffer is empty or starts with the decimal separator. Otherwise it reads as
				// 0.
				if (((this.minIntDigits + this.minFracDigits) == 0) && ((this.buffer.length() == 0) || (this.buffer.charAt(0) == this.symbols.getDecimalSeparator()))) {
					this.value = null;
				}
				else {
					this.value = new Integer(0);
				}
			}
			this.dirty = false;
		}
		return this.value;
	}


	@Override
	public final void setValue(
		Object value)
	{
		// A Number only rewrites buffer and recounts integer digits. updateText is not called on
		// this path.
		if (value instanceof Number) {
			this.value = (Number) value;
			this.buffer.delete(0, this.buffer.length());
			this.buffer.insert(0, this.parseFormat.format(this.value));
			this.negativeEntered = (this.buffer.length() > 0) && (this.buffer.charAt(0) == this.symbols.getMinusSign());
			this.digitCount = 0;
			boolean decimal = false;
			for (int i=0; i < this.buffer.length(); i++) {
				char c = this.buffer.charAt(i);
				if ((c == this.symbols.getDecimalSeparator())) {
					decimal = true;
				}
				else if (c >= '0' && c <= '9' && !decimal) {
					this.digitCount++;
				}
			}
			this.dirty = false;
			return;
		}
		else if (value == null) {
			// null clears the buffer and reformats it to the pattern's required zeros. The value
			// becomes 0 if any minimum digits exist, otherwise null.
			deleteRange(0, this.buffer.length());
			updateText(this.buffer.toString(), reformat(0));
			if ((this.minIntDigits + this.minFracDigits) > 0) {
				this.value = new Integer(0);
			}
			else {
				this.value = null;
			}
			this.dirty = false;
			return;
		}
		SWT.error (SWT.ERROR_INVALID_ARGUMENT);
	}


	@Override
	public final void handleVerify(
		VerifyEvent event)
	{
		// When suppressed, the event is left untouched and the widget applies the edit itself.
		if (suppressed) return;

		// The widget's own edit is always cancelled; the change is made to buffer and shown
		// through updateText.
		event.doit = false;
		int caretPos = 0;

		// backspace or delete
		if (event.keyCode == SWT.BS || event.keyCode == SWT.DEL) {
			// When end does not exceed start, one character at start is removed.
			deleteRange(event.start, (event.end>event.start)?(event.end-event.start):1);
			caretPos = event.start;
		}
		else {
			// The range start..end is removed first, then the characters of text are inserted one by one at
			// p.
			if (event.end > event.start) {
				deleteRange(event.start, event.end-event.start);
			}
			int p = event.start;
			int decimal = this.buffer.indexOf(this.symbols.getDecimalSeparator()+"");
			// Each character is checked in turn, and the first rejected one calls rejectInput and
			// drops the rest of the text.
			for (int i=0; (i < event.text.length()) && (p >= 0) && (p <= this.buffer.length()); i++) {
				char c = event.text.charAt(i);
				if (c >= '0' && c <= '9') {
					// A fraction digit is refused past fractionSlots when truncating. An integer
					// digit is refused once digitCount reaches integerSlots under strictLength,
					// and otherwise shifts the separator index right.
					if ((decimal >= 0) && (p > decimal)) {
						if (this.truncateFraction && p > (decimal+this.fractionSlots)) {
							rejectInput();
							break;
						}
					}
					else {
						if (this.strictLength && (this.digitCount >= this.integerSlots)) {
							rejectInput();
							break;
						}
						if (decimal >= 0) {
							decimal++;
						}
						this.digitCount++;
					}
					this.buffer.insert(p++, c);
				}
				else if ((this.groupSize > 0) && ((c == this.symbols.getGroupingSeparator()) || ((c == ' ') && this.nbspGrouping))) {
					if ((decimal >= 0) && (p > decimal)) {
						rejectInput();
						break;
					}
					int np;
					// Typing a separator that already exists later in the integer part jumps the
					// caret past it instead of inserting.
					if ((np = this.buffer.indexOf(this.symbols.getGroupingSeparator()+"", p)) > p) {
						p = (np+1);
					}
				}
				else if (c == this.symbols.getMinusSign()) {
					// The minus sign is allowed only at position 0 with a negative pattern, and
					// typing it toggles the sign, keeping decimal aligned with the shift.
					if ((p !=0) || !this.negativePattern) {
						rejectInput();
						break;
					}
					else if ((this.buffer.length() != 0) && (this.buffer.charAt(0) == c)) {
						this.buffer.deleteCharAt(0);
						this.negativeEntered = false;
						decimal--;
					}
					else {
						this.buffer.insert(p++, c);
						this.negativeEntered = true;
						decimal++;
					}
				}
				else if ((c == this.symbols.getDecimalSeparator()) && ((this.fractionSlots > 0) || !this.truncateFraction)) {
					// With an existing separator at or after p, the caret jumps just past it. A
					// new separator makes every digit before it an integer digit, so digitCount is
					// recounted.
					if (decimal >= 0) {
						if (decimal < p) {
							rejectInput();
							break;
						}
						p = decimal+1;
					}
					else {
						decimal = p;
						this.buffer.insert(p++, c);
						this.digitCount = 0;
						for (int j=0; j < decimal; j++) {
							char d = this.buffer.charAt(j);
							if ((d >= '0') && (d <= '9')) {
								this.digitCount++;
							}
						}
					}
				}
				else {
					rejectInput();
					break;
				}
			}
			caretPos = p;
		}
		// Regrouping runs even after a rejection, so text kept before the rejected character is
		// still normalized.
		caretPos = reformat(caretPos);
		this.dirty = true;
		updateText(this.buffer.toString(), caretPos);
	}
}
