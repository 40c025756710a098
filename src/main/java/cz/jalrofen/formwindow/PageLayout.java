/*
 * Splits a form document of TreeNode elements into page slices and draws those slices with SWT.
 * paginate first measures the header (type 0) and footer (type 2) elements. It then stacks the
 * body elements (type 1) down the pages, cutting any element that overflows into several
 * PageLayout slices, and inserts a header and a footer slice around each page's body slices. paint
 * gives a slice its translation and scale, then draws the element's background and children
 * through drawElement, drawImage and drawText. drawText and applyBoxProperties share wrapText and
 * layoutLines, which turn text into measured, positioned tokens, and a static font cache keeps
 * screen fonts alive between calls.
 */
package cz.jalrofen.formwindow;

import cz.jalrofen.dialog.LocalisedUi;
import cz.jalrofen.dialog.Setting;
import cz.jalrofen.address.FontUtils;
import cz.jalrofen.text.Strings;
import cz.jalrofen.model.ElementFactory;
import cz.jalrofen.model.TreeNode;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialogEx;
import org.eclipse.swt.widgets.Display;

/**
 * Each instance is one vertical slice of one element placed on one page; paginate creates the
 * slices in page order and paint draws one of them.
 */
public final class PageLayout
{

	/**
	 * Indexed by the "line style" and "border style" values, so only 0..4 are valid; any other
	 * index throws inside drawElement, whose catch then ends drawing of that element.
	 */
	private static int[] lineStyles={SWT.LINE_SOLID, SWT.LINE_DASH, SWT.LINE_DOT, SWT.LINE_DASHDOT, SWT.LINE_DASHDOTDOT};
	/**
	 * Read once from the default display when the class loads; wrapText divides measured screen
	 * pixels by it to get millimetres, so all layout widths and heights are in those units.
	 */
	private static Point screenDpi=Display.getDefault().getDPI();

	/**
	 * Inset used on both sides of a text box when its "indentation" entry is missing, in the same
	 * units as the box geometry.
	 */
	private static double defaultIndent=1.0;
	/**
	 * Space kept inside a text box above the text and below it; applyBoxProperties counts it twice
	 * in a box's needed height, and drawText uses it as the default top offset.
	 */
	private static double textPadding=0.4;

	public TreeNode element=null;
	/**
	 * Page number of this slice, counted from 1 as paginate assigns it.
	 */
	public int index=0;
	/**
	 * sliceTop is where this slice starts inside the element; pageY is its vertical place on the page
	 * below marginTop.
	 */
	double sliceTop=0.0;
	double pageY=0.0;
	/**
	 * Height of the element shown in this slice; paginate shortens it when the element is cut at
	 * the page bottom.
	 */
	private double sliceHeight=0.0;
	/**
	 * Device whose fonts and colours are used for drawing; it is replaced with the default display
	 * when null.
	 */
	Device graphics=null;
	/**
	 * False when the default display is used; drawText then takes fonts from the shared cache and
	 * scales their height by scaleY, while true gives fresh, unscaled fonts that are disposed
	 * after use.
	 */
	public boolean ownsGraphics=true;
	/**
	 * Switches checked by drawElement: check boxes, combo boxes and text fields follow
	 * showCheckBoxes, "list background" items follow showBackgrounds, and other lines and boxes
	 * follow showLines.
	 */
	public boolean showCheckBoxes=true;
	public boolean showBackgrounds=true;
	public boolean showLines=true;
	/**
	 * Child that paint leaves out when drawing the element.
	 */
	public TreeNode currentElement=null;
	/**
	 * Page margins and the right and bottom content edges; paginate may overwrite marginTop and
	 * bottomEdge to centre a landscape page vertically.
	 */
	public double marginLeft=0.0;
	public double marginTop=0.0;
	public double rightEdge=0.0;
	public double bottomEdge=0.0;
	public double contentWidth=0.0;
	/**
	 * Width actually rendered; a negative value makes paint fall back to the document width, and
	 * paint whites out anything drawn beyond it.
	 */
	private double renderedWidth=-1.0;
	/**
	 * Top of the body area (marginTop plus header height) for body slices; paint starts its
	 * clipping rectangle there, while header and footer slices keep 0.
	 */
	private double firstY=0.0;
	/**
	 * Height of the clipping rectangle set by paint; body slices get the body height, and header
	 * and footer slices keep this large default.
	 */
	private double totalHeight=9999.0;
	double offsetX=0.0;
	double offsetY=0.0;
	/**
	 * Set by paint and applied by toScreenX and toScreenY before scaling.
	 */
	double translateX=0.0;
	double translateY=0.0;
	double scaleX=1.0;
	double scaleY=1.0;
	/**
	 * Pixel offset and factor used by toPixelX and toPixelY; with the defaults 0 and 1 those
	 * methods only truncate to int.
	 */
	double pixelOffsetX=0.0;
	double pixelOffsetY=0.0;
	double pixelScaleX=1.0;
	double pixelScaleY=1.0;
	/**
	 * Passed on to wrapText for every text this slice lays out.
	 */
	public Properties properties=null;

	/**
	 * Screen fonts keyed by FontUtils.fontCacheKey and shared by all instances; releaseFont never
	 * disposes a font whose key is stored here.
	 */
	private static Hashtable fontCache=new Hashtable();

	/**
	 * Stores the slice as given; a null device means drawing on the default display with
	 * ownsGraphics false.
	 */
	public PageLayout(Device graphics, TreeNode element, int index, double sliceTop, double pageY, double sliceHeight, double marginLeft, double marginTop, double rightEdge, double bottomEdge)
	{
		this.element=element;
		this.index=index;
		this.sliceTop=sliceTop;
		this.pageY=pageY;
		this.sliceHeight=sliceHeight;
		this.marginLeft=marginLeft;
		this.marginTop=marginTop;
		this.rightEdge=rightEdge;
		this.bottomEdge=bottomEdge;
		this.graphics=graphics;
		if (this.graphics==null)
		{
			this.graphics=Display.getDefault();
			this.ownsGraphics=false;
		}
	}

	/**
	 * Resets a child box's geometry from its "left", "top", "width" and "height" entries (0, 0, 1,
	 * 1 when an entry is missing or unreadable), applies "visible" and "fit width", and with
	 * "shrink" or "stretch" fits its height to its wrapped text or check box. paginate calls it
	 * for every child before adding up element heights.
	 */
	private static void applyBoxProperties(TreeNode box, double pageWidth, boolean printing, Properties properties)
	{
		box.y=0.0;
		box.x=0.0;
		box.height=1.0;
		box.width=1.0;
		try { box.x=box.findEntry("left").doubleValue; } catch (Exception e)  { }
		try { box.y=box.findEntry("top").doubleValue; } catch (Exception e)  { }
		try { box.width=box.findEntry("width").doubleValue; } catch (Exception e)  { }
		try { box.height=box.findEntry("height").doubleValue; } catch (Exception e)  { }

		// Each flag stays false when its entry is missing, because the lookup or read throws into
		// an empty catch.
		boolean shrink=false;
		try { shrink=(box.findEntry("shrink").intValue!=0); } catch (Exception e)  { }
		boolean stretch=false;
		try { stretch=(box.findEntry("stretch").intValue!=0); } catch (Exception e)  { }
		boolean fitWidth=false;
		try { fitWidth=(box.findEntry("fit width").intValue!=0); } catch (Exception e)  { }
		int visible=0;
		try { visible=box.findEntry("visible").intValue; } catch (Exception e)  { }
		// visible 1 hides the box when printing, and 2 hides it otherwise. A hidden box gets
		// height 0 and shown false, which drawElement skips.
		if ((visible==1)&&(printing))
		{
			box.height=0.0;
			box.shown=false;
			return;
		}
		if ((visible==2)&&(!printing))
		{
			box.height=0.0;
			box.shown=false;
			return;
		}
		box.shown=true;
		// With pageWidth 190 and x 20 the box becomes 170 wide, reaching the right side of the
		// content area.
		if (fitWidth) box.width=pageWidth-box.x;

		if ((shrink)||(stretch))
		{
			// Starts from the box's own height, so a box without text that is not a check box
			// keeps its height under shrink or stretch.
			double height=box.height;
			String text=Setting.getStringValue(box.findEntry("text"));
			if (text.length()>0)
			{
				int align=Setting.getIntValueOr(box.findEntry("text align"), 0);
				int charsPerLine=Setting.getIntValueOr(box.findEntry("characters per line"), -1);
				Setting font=box.findEntry("font");
				int breakOption=Setting.getIntValueOr(box.findEntry("break"), 1);
				double indent=Setting.getDoubleValueOr(box.findEntry("indentation"), defaultIndent);
				double borderWidth=Setting.getDoubleValue(box.findEntry("border width"));
				int borderStyle=Setting.getIntValue(box.findEntry("border style"));
				// The border only takes room when it is solid and has a colour in 0..0xffffff, the
				// same rule drawElement applies when drawing.
				if (borderStyle!=0) borderWidth=0.0;
				int lineColor=Setting.getIntValueOr(box.findEntry("border color"), -1);
				if ((lineColor<0)||(lineColor>0xffffff)) borderWidth=0.0;
				int numberOfLines=Setting.getIntValueOr(box.findEntry("number of lines"), -5);
				// Uses the same line count rule as drawElement, so the measured and the drawn line
				// heights agree.
				if (numberOfLines==0) numberOfLines=-1;

				double width=box.width;
				FontData[] options=font.options;
				double lineDistance=Setting.getDoubleValueOr(box.findEntry("line distance"), Math.max(0.0, box.height-2*borderWidth-2*textPadding)/numberOfLines);
				double characterSpacing=Setting.getDoubleValueOr(box.findEntry("character spacing"), 0.0);
				// No wordsWidth array is passed because only the laid-out height is needed here.
				ArrayList list=wrapText(text,breakOption,width,options,null,indent,properties,lineDistance,characterSpacing);
				// The needed height is the laid-out text plus the border and textPadding on both
				// sides.
				height=layoutLines(list,align,breakOption,charsPerLine,box.x,box.y,box.width,indent)+2*borderWidth+2*textPadding;
			}
			// A check box needs 4 units times its zoom, and the zoom only counts for type 0; other
			// types always need 4.
			if (box.findEntry("class").stringValue.equalsIgnoreCase("Check box"))
			{
				int type=Setting.getIntValueOr(box.findEntry("type"), 2);
				double imageZoom=Setting.getDoubleValue(box.findEntry("image zoom"));
				if (type!=0) imageZoom=1.0;
				height=4.0*imageZoom;
			}
			// With both flags set the height ends up equal to the needed height: stored 5 and
			// needed 8 give min 5, then max 8; stored 5 and needed 3 give min 3, then max 3.
			if (shrink) box.height=Math.min(box.height, height);
			if (stretch) box.height=Math.max(box.height, height);
		}
	}

	/**
	 * Fills sections with PageLayout slices for all elements of factory and returns the number of
	 * the last page. A negative margin means the document's own margin entry is used. Header and
	 * footer slices are added around the body slices of each page, and every element's index is
	 * set to a page number at the end.
	 */
	public static int paginate(Device graphics, ArrayList sections, ElementFactory factory, double pageWidth, double pageHeight, double marginLeft, double marginTop, double marginRight, double marginBottom, boolean printing, Properties properties)
	{
		// Portrait printing centres the document horizontally, and landscape printing centres each
		// page's body vertically.
		boolean portrait=PrintDialogEx.isPortrait(LocalisedUi.printer);

		int pageIndex=1;
		double bodyTop=0.0;
		// Old slices lose their element references before the list is refilled.
		clearSections(sections);
		if (marginLeft<0.0)
		{
			marginLeft=0.0;
			try { marginLeft=factory.document.findEntry("margin left").doubleValue; } catch (Exception e)  { }
		}
		if (marginTop<0.0)
		{
			marginTop=0.0;
			try { marginTop=factory.document.findEntry("margin top").doubleValue; } catch (Exception e)  { }
		}
		if (marginRight<0.0)
		{
			marginRight=0.0;
			try { marginRight=factory.document.findEntry("margin right").doubleValue; } catch (Exception e)  { }
		}
		if (marginBottom<0.0)
		{
			marginBottom=0.0;
			try { marginBottom=factory.document.findEntry("margin bottom").doubleValue; } catch (Exception e)  { }
		}
		// Clamps the margins to the page. Example: pageWidth 210 with left 205 and right 30 gives
		// left 200 and right 10, so the content width never goes negative.
		if (marginLeft>pageWidth-10.0) marginLeft=pageWidth-10.0;
		if (marginLeft+marginRight>pageWidth) marginRight=pageWidth-marginLeft;
		if (marginTop>pageHeight-10.0) marginTop=pageHeight-10.0;
		if (marginTop+marginBottom>pageHeight) marginBottom=pageHeight-marginTop;
		double rightEdge=pageWidth-marginRight;
		double bottomEdge=pageHeight-marginBottom;

		double contentWidth=rightEdge-marginLeft;
		double contentHeight=bottomEdge-marginTop;
		double documentWidth=contentWidth;
		// The document's "width" entry overrides the content width unless the document has "fit
		// width" set.
		try { documentWidth=factory.document.findEntry("width").doubleValue; } catch (Exception e)  { }
		boolean pageFitWidth=false;
		try { pageFitWidth=(factory.document.findEntry("fit width").intValue>0); } catch (Exception e)  { }
		if (pageFitWidth) documentWidth=contentWidth;

		// A portrait print on a page wider than the document centres the document horizontally.
		// Example: pageWidth 210 and documentWidth 190 give marginLeft 10 and rightEdge 200.
		if ((printing)&&(portrait)&&(pageWidth>documentWidth))
		{
			contentWidth=documentWidth;
			marginLeft=(pageWidth-contentWidth)/2.0;
			rightEdge=marginLeft+contentWidth;
		}

		// measure header (type 0) and footer (type 2) first
		TreeNode header=null;
		TreeNode footer=null;
		double headerHeight=0.0;
		double bodyHeight=0.0;
		double footerHeight=0.0;
		// Elements are numbered from 1 to getElementCount.
		for (int index=1; index<=factory.getElementCount(); index++)
		{
			TreeNode element=factory.getElement(index);
			boolean shrink=false;
			try { shrink=(element.findEntry("shrink").intValue!=0); } catch (Exception e)  { }
			boolean stretch=false;
			try { stretch=(element.findEntry("stretch").intValue!=0); } catch (Exception e)  { }
			// An element without a "type" entry counts as a body element.
			int type=Setting.getIntValueOr(element.findEntry("type"), 1);
			if (type!=1)
			{
				double elementHeight=0.0;
				try { elementHeight=element.findEntry("height").doubleValue; } catch (Exception e)  { }
				// requestedHeight is the lowest child bottom, at least 1. Example: stored height
				// 30 and child bottoms up to 22 give 22 under shrink, and stored 30 with a child
				// reaching 40 gives 40 under stretch.
				double requestedHeight=1.0;
				for (int j=0; j<element.children.size(); j++)
				{
					TreeNode box=(TreeNode)element.children.get(j);
					box.marked=false;
					// Children are treated as printed whenever a device was passed, which decides
					// the "visible" rule.
					applyBoxProperties(box,contentWidth,(graphics!=null),properties);
					if (requestedHeight<box.y+box.height) requestedHeight=box.y+box.height;
				}
				if (shrink) elementHeight=Math.min(elementHeight, requestedHeight);
				if (stretch) elementHeight=Math.max(elementHeight, requestedHeight);
				element.height=elementHeight;

				double elementWidth=documentWidth;
				boolean fitWidth=false;
				try { fitWidth=(element.findEntry("fit width").intValue>0); } catch (Exception e)  { }
				if (fitWidth) elementWidth=contentWidth;
				// An element is never wider than the document.
				if (elementWidth>documentWidth) elementWidth=documentWidth;
				element.width=elementWidth;
				// Only the first header and the first footer are used; later ones are still
				// measured but ignored.
				if ((type==0)&&(header==null)) { header=element; headerHeight=elementHeight; }
				if ((type==2)&&(footer==null)) { footer=element; footerHeight=elementHeight; }
			}
		}
		// Room for the body between header and footer. Example: contentHeight 277, header 20 and
		// footer 15 leave 242; the reduced pageHeight only feeds the landscape centring.
		bodyHeight=contentHeight-(headerHeight+footerHeight);
		pageHeight=pageHeight-(headerHeight+footerHeight);
		// Second pass: places the body elements in document order, keeping bodyTop as the height
		// already used on the current page.
		for (int index=1; index<=factory.getElementCount(); index++)
		{
			TreeNode element=factory.getElement(index);
			double sliceStart=0.0;
			boolean shrink=false;
			try { shrink=(element.findEntry("shrink").intValue!=0); } catch (Exception e)  { }
			boolean stretch=false;
			try { stretch=(element.findEntry("stretch").intValue!=0); } catch (Exception e)  { }
			int type=Setting.getIntValueOr(element.findEntry("type"), 1);
			if (type==1)
			{
				double elementHeight=0.0;
				try { elementHeight=element.findEntry("height").doubleValue; } catch (Exception e)  { }
				double requestedHeight=1.0;
				for (int j=0; j<element.children.size(); j++)
				{
					TreeNode box=(TreeNode)element.children.get(j);
					box.marked=false;
					applyBoxProperties(box,contentWidth,(graphics!=null),properties);
					if (requestedHeight<box.y+box.height) requestedHeight=box.y+box.height;
				}
				if (shrink) elementHeight=Math.min(elementHeight, requestedHeight);
				if (stretch) elementHeight=Math.max(elementHeight, requestedHeight);
				element.height=elementHeight;
				double top=0.0;
				double left=0.0;
				try { left=element.findEntry("left").doubleValue; } catch (Exception e)  { }
				try { top=element.findEntry("top").doubleValue; } catch (Exception e)  { }
				if (top<0.0) top=0.0;
				// Space the element takes on the page, including its top offset. Example: top 5
				// and height 30 take 35.
				double elementY=elementHeight+top;
				double elementWidth=documentWidth;
				boolean fitWidth=false;
				try { fitWidth=(element.findEntry("fit width").intValue>0); } catch (Exception e)  { }
				if (fitWidth) elementWidth=contentWidth;
				if (elementWidth>documentWidth) elementWidth=documentWidth;
				element.width=elementWidth;
				boolean newPage=false;
				try { newPage=(element.findEntry("new page").intValue>0); } catch (Exception e)  { }
				// A "new page" element that would be first on its page anyway does not leave a
				// blank page.
				if ((newPage)&&(bodyTop>0.0))
				{
					// When printing landscape, the page being closed is centred vertically by
					// giving its sections new top and bottom margins. Example: pageHeight 180 and
					// bodyTop 100 give marginTop 40 and bottomEdge 140. Sections with "enable
					// center" set keep their margins.
					if ((printing)&&(!portrait)&&(pageHeight>bodyTop))
					{
						double centredTop=(pageHeight-bodyTop)/2.0;
						double centredBottom=bodyTop+centredTop;
						for (int n=0; n<sections.size(); n++)
						{
							PageLayout section=(PageLayout)sections.get(n);
							boolean enableCenter=(Setting.getIntValueOr(section.element.findEntry("enable center"), 0)!=0);
							if ((!enableCenter)&&(section.index==pageIndex))
							{
								section.marginTop=centredTop;
								section.bottomEdge=centredBottom;
							}
						}
					}
					bodyTop=0.0;
					pageIndex++;
				}
				// "keep together" moves the element to a fresh page when it would pass the body
				// bottom, unless it already starts a page. Example: bodyHeight 242, bodyTop 200
				// and elementY 50 need 250, so it moves.
				if (bodyTop>0.0)
				{
					boolean keepTogether=false;
					try { keepTogether=(element.findEntry("keep together").intValue>0); } catch (Exception e)  { }
					if ((keepTogether)&&(bodyTop+elementY>bodyHeight))
					{
						if ((printing)&&(!portrait)&&(pageHeight>bodyTop))
						{
							double centredTop=(pageHeight-bodyTop)/2.0;
							double centredBottom=bodyTop+centredTop;
							for (int n=0; n<sections.size(); n++)
							{
								PageLayout section=(PageLayout)sections.get(n);
								// Unlike the "new page" case, only body slices are recentred here,
								// keeping the "enable center" rule.
								boolean bodySection=(Setting.getIntValueOr((section.element.findEntry("type")), 1)==1);
								if ((bodySection)&&(Setting.getIntValueOr(section.element.findEntry("enable center"), 0)==0)&&(section.index==pageIndex))
								{
									section.marginTop=centredTop;
									section.bottomEdge=centredBottom;
								}
							}
						}
						bodyTop=0.0;
						pageIndex++;
					}
				}
				// The constructor's sliceTop takes the offset into the element and pageY the vertical
				// position on the page. paint builds translateY as offsetY-sliceTop+pageY+marginTop,
				// so the two must not be swapped.
				PageLayout section=new PageLayout(graphics,element,pageIndex,0.0,bodyTop+headerHeight,elementY,marginLeft,marginTop,rightEdge,bottomEdge);
				section.properties=properties;
				section.contentWidth=documentWidth;
				section.renderedWidth=elementWidth;
				section.offsetX=left;
				section.offsetY=top;
				section.firstY=marginTop+headerHeight;
				section.totalHeight=bodyHeight;
				sections.add(section);
				// split an element that does not fit into the rest of the page
				while ((bodyHeight>0.0)&&(bodyTop+section.sliceHeight>bodyHeight))
				{
					section.sliceHeight=bodyHeight-bodyTop;
					sliceStart+=section.sliceHeight;
					elementY-=section.sliceHeight;
					bodyTop=0.0;
					pageIndex++;
					section=new PageLayout(graphics,element,pageIndex,sliceStart,headerHeight+0.0,elementY,marginLeft,marginTop,rightEdge,bottomEdge);
					section.properties=properties;
					section.contentWidth=documentWidth;
					section.renderedWidth=elementWidth;
					section.offsetX=left;
					section.offsetY=top;
					section.firstY=marginTop+headerHeight;
					section.totalHeight=bodyHeight;
					sections.add(section);
				}
				// The last slice's height is what the next element stacks under.
				bodyTop+=section.sliceHeight;
			}
		}
		// Centres the last page, which no later page break has closed.
		if ((printing)&&(!portrait)&&(pageHeight>bodyTop))
		{
			double centredTop=(pageHeight-bodyTop)/2.0;
			double centredBottom=bodyTop+centredTop;
			for (int n=0; n<sections.size(); n++)
			{
				PageLayout section=(PageLayout)sections.get(n);
				int type=Setting.getIntValueOr(section.element.findEntry("type"), 1);
				boolean enableCenter=(Setting.getIntValueOr(section.element.findEntry("enable center"), 0)!=0);
				if ((type==1)&&(!enableCenter)&&(section.index==pageIndex))
				{
					section.marginTop=centredTop;
					section.bottomEdge=centredBottom;
				}
			}
		}
		// insert header and footer sections around the body sections of each page
		int lastPage=0;
		// n is advanced by hand because slices are inserted while the list is scanned.
		for (int n=0; n<sections.size();)
		{
			PageLayout section=(PageLayout)sections.get(n++);
			// Only body sections (type 1) start a page group, so the inserted header (type 0) and
			// footer (type 2) sections never trigger it again; lastPage holds the page index last
			// handled.
			if (Setting.getIntValueOr(section.element.findEntry("type"), 1)==1)
			if (section.index!=lastPage)
			{
				lastPage=section.index;
				double left=0.0;
				double top=0.0;
				// With no header the lookup throws and left and top stay 0; the null check below
				// then skips the insert.
				try { left=header.findEntry("left").doubleValue; } catch (Exception e)  { }
				try { top=header.findEntry("top").doubleValue; } catch (Exception e)  { }
				if (top<0.0) top=0.0;
				if (header!=null)
				{
					// A header slice sits at page offset 0, directly at marginTop.
					section=new PageLayout(graphics,header,lastPage,0.0,0.0,headerHeight,marginLeft,marginTop,rightEdge,bottomEdge);
					section.properties=properties;
					section.contentWidth=documentWidth;
					section.renderedWidth=header.width;
					section.offsetX=left;
					section.offsetY=top;
					// Inserted at the position of the page's first body slice, which moves up to
					// index n so the scan below starts from it.
					sections.add(n-1,section);
				}
				// When it stops at a slice of a later page, n is one past it, so inserting at n-1
				// puts the footer ahead of that slice and the outer loop resumes with it.
				while (n<sections.size())
				{
					section=(PageLayout)sections.get(n++);
					if (section.index!=lastPage) break;
				}
				left=0.0;
				top=0.0;
				try { left=footer.findEntry("left").doubleValue; } catch (Exception e)  { }
				try { top=footer.findEntry("top").doubleValue; } catch (Exception e)  { }
				if (top<0.0) top=0.0;
				if (footer!=null)
				{
					// Puts the footer at the bottom of the content area. paint adds marginTop
					// back, so bottomEdge 287, marginTop 10 and footerHeight 15 start the footer
					// at 272.
					section=new PageLayout(graphics,footer,lastPage,0.0,bottomEdge-marginTop-footerHeight,footerHeight,marginLeft,marginTop,rightEdge,bottomEdge);
					section.properties=properties;
					section.contentWidth=documentWidth;
					section.renderedWidth=footer.width;
					section.offsetX=left;
					section.offsetY=top;
					sections.add(n-1,section);
				}
			}
		}
		// Every element gets the page number of its last slice; an element cut over pages ends
		// with its last page, and header and footer elements with the last page.
		for (int n=0; n<sections.size(); n++)
		{
			PageLayout section=(PageLayout)sections.get(n);
			section.element.index=section.index;
		}
		return pageIndex;
	}

	/**
	 * Accepts null; drops each slice's element reference, then empties the list.
	 */
	public static void clearSections(ArrayList sections)
	{
		if (sections!=null)
		{
			for (int index=0; index<sections.size(); index++)
			{
				PageLayout section=(PageLayout)sections.get(index);
				section.element=null;
			}
			sections.clear();
		}
	}

	/**
	 * Splits a 0xRRGGBB value into its channels. Example: 0x336699 gives red 0x33, green 0x66,
	 * blue 0x99. The caller must dispose the returned Color, as each caller here does.
	 */
	private Color toColor(int color)
	{
		int red=(color/0x10000)&0xff;
		int green=(color/0x100)&0xff;
		int blue=(color/0x1)&0xff;
		return new Color(graphics,red,green,blue);
	}

	/**
	 * Adds the slice translation and then scales. Example: translateX 10, value 5 and scaleX 4
	 * give 60.
	 */
	final double toScreenX(double value)
	{
		return (translateX+value)*scaleX;
	}

	final double toScreenY(double value)
	{
		return (translateY+value)*scaleY;
	}

	/**
	 * Takes a value already in scaled units, as toScreenX returns, and turns it into a pixel
	 * coordinate.
	 */
	public final int toPixelX(double value)
	{
		return (int)(pixelOffsetX*scaleX+pixelScaleX*value);
	}

	public final int toPixelY(double value)
	{
		return (int)(pixelOffsetY*scaleY+pixelScaleY*value);
	}

	/**
	 * Screen fonts are looked up in the cache, recreated when the cached one was disposed, and
	 * stored; fonts for a printing device are always new and never cached, so releaseFont disposes
	 * them.
	 */
	private static Font loadFont(Device device, FontData[] options, boolean forPrinting)
	{
		String key=FontUtils.fontCacheKey(device,options,forPrinting);
		Font font=null;
		if (!forPrinting) font=(Font)fontCache.get(key);
		if ((font!=null)&&(font.isDisposed())) font=null;
		if (font==null)
		{
			font=FontUtils.createFont(device,options);
			if (!forPrinting) fontCache.put(key,font);
		}
		return font;
	}

	/**
	 * Disposes the font only when its key is not in the cache, so cached screen fonts stay alive
	 * for later calls.
	 */
	private static void releaseFont(Device device, Font font, boolean forPrinting)
	{
		if (font!=null)
		{
			String key=FontUtils.fontCacheKey(device,font.getFontData(),forPrinting);
			if (!fontCache.containsKey(key)) font.dispose();
		}
	}

	/**
	 * Fills a box at x, y (page units) with a background colour and draws an image in it. gravity
	 * 2 stretches the image over the whole box and skips the background, gravity 1 tiles it at its
	 * fitted size, and any other value draws it fitted and centred.
	 */
	private void drawImage(GC gc, int background, double x, double y, double width, double height, double arcWidth, double arcHeight, Image image, double zoom, int gravity)
	{
		boolean fillBackground=true;
		double left=toScreenX(x);
		double top=toScreenY(y);
		double w=width*this.scaleX+1.0;
		double h=height*this.scaleY+1.0;
		arcWidth=arcWidth*this.scaleX;
		arcHeight=arcHeight*this.scaleY;
		double imageX=left;
		double imageY=top;
		double imageW=w;
		double imageH=h;

		if (image!=null)
		{
			double imageWidth=image.getBounds().width;
			double imageHeight=image.getBounds().height;
			// Uses the smaller of the two ratios, so the image fits inside the box and keeps its
			// aspect ratio. Example: box 100x50 and image 200x200 give scale 0.25, a 50x50 image
			// shifted 25 right and 0 down.
			double scale=w/imageWidth;
			if (scale>h/imageHeight) scale=h/imageHeight;
			if (gravity==2) fillBackground=false;
				else
				{
					imageW=(int)Math.abs(image.getBounds().width*scale*zoom);
					imageH=(int)Math.abs(image.getBounds().height*scale*zoom);
					imageX+=(w-imageW)/2.0;
					imageY+=(h-imageH)/2.0;
				}
		}
		// A colour outside 0..0xffffff, such as -1, means no background.
		if ((fillBackground)&&(background>=0)&&(background<=0xffffff))
		{
			Color color=toColor(background);
			gc.setBackground(color);
			gc.fillRoundRectangle(toPixelX(left),toPixelY(top),(int)(w*pixelScaleX),(int)(h*pixelScaleY),(int)(arcWidth*pixelScaleX),(int)(arcHeight*pixelScaleY));
			gc.setBackground(graphics.getSystemColor(SWT.COLOR_BLACK));
			color.dispose();
		}
		if (image!=null)
		{
			try
			{
				// gravity 1 tiles the image over the whole area
				if (gravity==1)
				{
					Rectangle oldClip=gc.getClipping();
					gc.setClipping(toPixelX(left),toPixelY(top),(int)(w*pixelScaleX),(int)(h*pixelScaleY));
					// Rows and columns start at the box corner and advance by the tile size until
					// they pass the box; the size check keeps a zero-size tile from looping
					// forever.
					for (double tileY=top; (imageW>0.0)&&(imageH>0.0)&&(tileY-top<h); tileY=tileY+imageH)
						for (double tileX=left; tileX-left<w; tileX=tileX+imageW)
						{
							int sourceWidth=image.getBounds().width;
							int sourceHeight=image.getBounds().height;
							gc.drawImage(image,0,0,sourceWidth,sourceHeight,toPixelX(tileX),toPixelY(tileY),(int)(imageW*pixelScaleX),(int)(imageH*pixelScaleY));
						}
					// Puts back the clip the caller had, which the tiling narrowed to the box.
					gc.setClipping(oldClip);
				}
					else
					{
						int sourceWidth=image.getBounds().width;
						int sourceHeight=image.getBounds().height;
						gc.drawImage(image,0,0,sourceWidth,sourceHeight,toPixelX(imageX),toPixelY(imageY),(int)(imageW*pixelScaleX),(int)(imageH*pixelScaleY));
					}
			} catch (Exception e) { }
		}
	}

	// reads an attribute of a tag; text is searched, originalCase supplies the value with its original case
	private static String findAttribute(String text, String originalCase, String attribute, String defValue)
	{
		String result=defValue;
		// Pads with spaces, turns the angle brackets into spaces and joins " attr =" into "
		// attr=". Example: "<ol start =3>" becomes "  ol start=3  ".
		String padded=Strings.replaceAll(Strings.replaceAll(Strings.replaceAll(" "+text+" ","<"," "),">"," ")," "+attribute+" "," "+attribute);
		String paddedOriginal=Strings.replaceAll(Strings.replaceAll(Strings.replaceAll(" "+originalCase+" ","<"," "),">"," ")," "+attribute+" "," "+attribute);
		// The leading space keeps a longer attribute name such as "xstart" from matching "start".
		int pos=padded.indexOf(" "+attribute+"=");
		if (pos>=0)
		{
			// An attribute that is present yields at least "", and an absent one yields defValue.
			// A quoted value ends at its matching quote, an unquoted one at a space. Characters
			// are copied from originalCase at the same positions, so both strings must line up character
			// for character. Example: `<ol start=3 type="a">` gives start "3" and type "a".
			result="";
			pos+=(" "+attribute+"=").length();
			char terminator=' ';
			while ((pos<padded.length())&&(padded.charAt(pos)==' ')) pos++;
			// Only one opening quote is consumed; without one the value ends at the next space.
			if ((pos<padded.length())&&(padded.charAt(pos)=='"'))
			{
				pos++;
				terminator='"';
			}
			if ((pos<padded.length())&&(padded.charAt(pos)=='\''))
			{
				pos++;
				terminator='\'';
			}
			while ((pos<padded.length())&&(padded.charAt(pos)!=terminator)) result+=new String(new char[] { paddedOriginal.charAt(pos++) });
		}
		return result;
	}

	private static String getAttribute(String text, String attribute, String defValue)
	{
		// Searches the text as given and copies the value from its lower-cased copy; callers here
		// pass an already lower-cased tag, so both strings match.
		return findAttribute(text,text.toLowerCase(),attribute,defValue);
	}

	/**
	 * Splits text into TextToken tokens (words, spaces, "\r" breaks, and fixedSize tokens for
	 * tags) and measures them in millimetres as screen pixels*25.4/screenDpi. Example: 48 pixels
	 * at 96 dpi is 12.7 mm. Only text starting with <html> or <HTML> is parsed as markup;
	 * elsewhere '<' is ordinary text. Tabs become four spaces. When wordsWidth is given, it
	 * receives the summed width of all words.
	 */
	private static ArrayList wrapText(String originalText, int breakOption, double width, FontData[] options, double[] wordsWidth, double indent, Properties properties, double lineDistance, double characterSpacing)
	{
		int pos,len;
		// Only an opening html tag switches on markup parsing, whitespace collapsing and list
		// handling.
		boolean html=(originalText.startsWith("<html>")||originalText.startsWith("<HTML>"));
		int bold=0;
		int italic=0;
		int underline=0;
		// Measurement always uses a cached screen font on the default display, whatever device the
		// text is drawn on.
		Font font=loadFont(Display.getDefault(),options,false);
		// Character spacing adds spaceWidth times the factor after each character. Example: a 1.0
		// space with factor 0.5 adds 0.5 per character.
		double spaceWidth=25.4*LocalisedUi.renderTextCached(font," ").x/screenDpi.x;
		// Width that breakOption 1 cuts against; list openers and closers shrink and restore it by
		// their indent.
		double wrapWidth=width-indent*2.0;
		double totalWidth=0.0;

		String text=originalText;
		text=Strings.replaceAll(text,"\t","    ");
		String word;
		double advance;

		Point extent;

		ArrayList list=new ArrayList();

		pos=0;
		while (pos<text.length())
		{
			len=0;
			char c=text.charAt(pos);
			// A "\r" with an optional "\n" becomes one break token. In markup, the following
			// whitespace is swallowed, and a break at the start or right after a space is dropped.
			if (c=='\r')
			{
				len++;
				if ((pos+1<text.length())&&(text.charAt(pos+1)=='\n')) len++;
				while ((html)&&(pos+len<text.length())&&((text.charAt(pos+len)==' ')||(text.charAt(pos+len)=='\r')||(text.charAt(pos+len)=='\n'))) len++;
				if ((html)&&(list.size()==0))
				{
					pos+=len;
					continue;
				}
				if ((html)&&(((TextToken)list.get(list.size()-1)).name.startsWith(" ")))
				{
					pos+=len;
					continue;
				}
			}
				else if (c==' ')
				{
					// Plain text yields one token per space; markup folds a whole run of spaces
					// and line ends into one.
					len++;
					while ((html)&&(pos+len<text.length())&&((text.charAt(pos+len)==' ')||(text.charAt(pos+len)=='\r')||(text.charAt(pos+len)=='\n'))) len++;
				}
					else
					{
						// A tag runs to its closing '>', or to the end of the text when there is
						// none.
						if ((html)&&(c=='<'))
						{
							while ((pos+len<text.length())&&(text.charAt(pos+len)!='>')) len++;
							if ((pos+len<text.length())&&(text.charAt(pos+len)=='>')) len++;
							String tag=text.substring(pos,pos+len);
							String tag2=tag.toLowerCase();
							pos+=len;
							int p=0;
							if (tag2.equals("<br>"))
							{
								// A <br> becomes the same "\r" break token a line end produces,
								// and the whitespace after it is skipped.
								list.add(new TextToken("\r"));
								while ((html)&&(pos<text.length())&&((text.charAt(pos)==' ')||(text.charAt(pos)=='\r')||(text.charAt(pos)=='\n'))) pos++;
							}
							// Style tags become fixedSize tokens with no width; layoutLines treats
							// bl like a break that keeps the list indent.
							if (tag2.equals("<bl>")) list.add(new TextToken("bl",true));
							if (tag2.equals("<b>")) list.add(new TextToken("b",true));
							if (tag2.equals("</b>")) list.add(new TextToken("/b",true));
							if (tag2.equals("<i>")) list.add(new TextToken("i",true));
							if (tag2.equals("</i>")) list.add(new TextToken("/i",true));
							if (tag2.equals("<u>")) list.add(new TextToken("u",true));
							if (tag2.equals("</u>")) list.add(new TextToken("/u",true));
							// A list opener needs a break before it unless the last non-space
							// token is already a plain break. type goes into fontName, start into
							// scale, and indent into margin, converted from points to millimetres:
							// the default 20 gives 25.4*20/72, about 7.06. wrapWidth shrinks by the
							// indent so words wrap inside it.
							if ((tag2.equals("<ol>"))||(tag2.startsWith("<ol ")))
							{
								boolean needBR=false;
								int m=list.size()-1;
								while (m>=0)
								{
									TextToken prev=(TextToken)list.get(m);
									if (prev.name.startsWith(" ")) { m--; continue; }
									if ((prev.fixedSize)||(!prev.name.equals("\r"))) needBR=true;
									break;
								}
								if (needBR) list.add(new TextToken("\r"));
								TextToken token=new TextToken("ol",true);
								// Integer.parseInt and Double.parseDouble throw
								// NumberFormatException for a non-numeric start or indent, and the
								// exception leaves wrapText.
								token.fontName=findAttribute(tag2,tag,"type","1");
								token.scale=Integer.parseInt(getAttribute(tag2,"start","1"));
								token.margin=25.4*Double.parseDouble(getAttribute(tag2,"indent","20"))/72.0;
								token.label=findAttribute(tag2,tag,"sep",")");
								list.add(token);
								wrapWidth-=token.margin;
							}
							if ((tag2.equals("<ul>"))||(tag2.startsWith("<ul ")))
							{
								boolean needBR=false;
								int m=list.size()-1;
								while (m>=0)
								{
									TextToken prev=(TextToken)list.get(m);
									if (prev.name.startsWith(" ")) { m--; continue; }
									if ((prev.fixedSize)||(!prev.name.equals("\r"))) needBR=true;
									break;
								}
								if (needBR) list.add(new TextToken("\r"));
								TextToken token=new TextToken("ul",true);
								// The three named types become a bullet with a leading space; any
								// other type is shown as written.
								token.fontName=findAttribute(tag2,tag,"type","disk");
								if (token.fontName.equals("disk")) token.fontName=" \u25cf";
								if (token.fontName.equals("circle")) token.fontName=" \u25cb";
								if (token.fontName.equals("square")) token.fontName=" \u25a0";
								token.margin=25.4*Double.parseDouble(getAttribute(tag2,"indent","20"))/72.0;
								token.label="";
								list.add(token);
								wrapWidth-=token.margin;
							}
							// The closer carries the negated margin of the most recent opener of
							// the same kind, so subtracting it restores wrapWidth and the indent in
							// layoutLines.
							if ((tag2.equals("</ol>"))||(tag2.equals("</ul>")))
							{
								TextToken token=new TextToken(tag2.equals("</ol>") ? "/ol" : "/ul",true);
								String listType=tag2.equals("</ol>") ? "ol" : "ul";
								token.margin=0.0;
								for (int m=list.size()-1; m>=0; m--)
								{
									TextToken opener=(TextToken)list.get(m);
									if ((!opener.fixedSize)||(!opener.name.equals(listType))) continue;
									token.margin=-opener.margin;
									break;
								}
								list.add(token);
								wrapWidth-=token.margin;
							}
							if ((tag2.equals("<li>"))||(tag2.startsWith("<li ")))
							{
								// A new item starts a new line unless the last non-space token is
								// a plain break or the list opener itself.
								boolean needBR=true;
								int m=list.size()-1;
								while (m>=0)
								{
									TextToken prev=(TextToken)list.get(m);
									if (prev.name.startsWith(" ")) { m--; continue; }
									if ((!prev.fixedSize)&&(prev.name.equals("\r"))) needBR=false;
									if ((prev.fixedSize)&&(prev.name.equals("ol"))) needBR=false;
									if ((prev.fixedSize)&&(prev.name.equals("ul"))) needBR=false;
									break;
								}
								if (needBR) list.add(new TextToken("\r"));
								TextToken token=new TextToken("li",true);
								token.margin=0.0;
								int itemCount=0;
								int relLevel=1;
								// walk back to the enclosing list, counting its items
								for (m=list.size()-1; m>=0; m--)
								{
									TextToken earlier=(TextToken)list.get(m);
									if ((earlier.fixedSize)&&(earlier.name.equals("li")))
										if (relLevel==1) itemCount++;
									if ((earlier.fixedSize)&&((earlier.name.equals("/ol"))||(earlier.name.equals("/ul")))) relLevel++;
									if ((earlier.fixedSize)&&((earlier.name.equals("ol"))||(earlier.name.equals("ul")))) relLevel--;
									if (relLevel!=0) continue;
									token.margin=-earlier.margin;
									token.fontName=earlier.fontName;
									token.label=earlier.label;
									itemCount+=((int)earlier.scale-1);
									if (earlier.name.equals("ol"))
									{
										if ((token.fontName.equals("i"))||(token.fontName.equals("I")))
										{
											// Builds the numeral from tens of X and a table for
											// 1..9. Example: item 14 gives "XIV", or "xiv" for
											// type i.
											itemCount+=1;
											token.fontName="";
											while (itemCount>=10)
											{
												token.fontName+="X";
												itemCount-=10;
											}
											if (itemCount==1) token.fontName+="I";
											if (itemCount==2) token.fontName+="II";
											if (itemCount==3) token.fontName+="III";
											if (itemCount==4) token.fontName+="IV";
											if (itemCount==5) token.fontName+="V";
											if (itemCount==6) token.fontName+="VI";
											if (itemCount==7) token.fontName+="VII";
											if (itemCount==8) token.fontName+="VIII";
											if (itemCount==9) token.fontName+="IX";
											if (earlier.fontName.equals("i")) token.fontName=token.fontName.toLowerCase();
										}
											else if (token.fontName.equals("1")) token.fontName=Integer.toString(itemCount+1);
												else token.fontName=new String(new char[] { (char)(token.fontName.charAt(0)+itemCount) });
									}
									break;
								}
								list.add(token);
							}
							// Everything up to and including </head> is skipped; without a closing
							// tag the rest of the text is skipped.
							if (tag2.equals("<head>"))
							{
								while ((pos+p<text.length())&&(!text.substring(pos,pos+p).toLowerCase().endsWith("</head>"))) p++;
								pos+=p;
							}
							// Tags never become text tokens, and tags not handled above are
							// dropped.
							continue;
						}
							else
							{
								while (pos+len<text.length())
								{
									if (text.charAt(pos+len)==' ') break;
									if (text.charAt(pos+len)=='\r') break;
									if ((html)&&(text.charAt(pos+len)=='<')) break;
									// breakOption 2 makes every character its own token, so a line
									// may break anywhere. breakOption 1 cuts a word where it would
									// pass wrapWidth, splitting overlong words across lines.
									// breakOption 0 keeps whole words.
									if ((breakOption==2)&&(len>0)) break;
									if (breakOption==1)
									{
										// Measures the word up to and including the next character
										// and stops before the character that would pass
										// wrapWidth.
										word=text.substring(pos,pos+len+1);
										advance=25.4*LocalisedUi.renderTextCached(font,word).x/screenDpi.x;
										if (characterSpacing>0.0) advance+=word.length()*spaceWidth*characterSpacing;
										if (advance>wrapWidth) break;
									}
									len++;
								}
							}
					}
			while (len<=0) len=1;
			// At least one character is always consumed, so a first character already wider than
			// wrapWidth still lets the scan move on.
			word=text.substring(pos,pos+len);
			// Line ends inside a markup word turn into spaces.
			if (html) word=Strings.replaceAll(Strings.replaceAll(word,"\r"," "),"\n"," ");
			// Any markup whitespace run becomes a single space token.
			if ((html)&&(word.charAt(0)==' ')) word=" ";
			if (word.length()>0) list.add(new TextToken(word));
			pos+=len;
		}

		// Second pass: measures every token in the font its style tags select.
		for (int i=0; i<list.size(); i++)
		{
			TextToken c=(TextToken)list.get(i);
			extent=LocalisedUi.renderTextCached(font,c.name);
			// Pixel height of the token's text turned into millimetres with the screen DPI.
			c.height=25.4*extent.y/screenDpi.y;
			// A non-negative lineDistance gives every line a fixed advance; a negative one uses the
			// token's own text height.
			if (lineDistance>=0.0) c.top=lineDistance;
				else c.top=c.height;
			c.left=0.0;
			if (c.fixedSize)
			{
				boolean wasChanged=false;
				if (c.name.equals("b"))
				{
					wasChanged=(bold++==0);
				}
				if (c.name.equals("i"))
				{
					wasChanged=(italic++==0);
				}
				if (c.name.equals("u"))
				{
					wasChanged=(underline++==0);
				}
				if (c.name.equals("/b"))
				{
					wasChanged=(--bold==0);
				}
				if (c.name.equals("/i"))
				{
					wasChanged=(--italic==0);
				}
				if (c.name.equals("/u"))
				{
					wasChanged=(--underline==0);
				}
				if (wasChanged)
				{
					FontData[] styledOptions=font.getFontData();
					styledOptions[0].setStyle((bold>0 ? SWT.BOLD : SWT.NORMAL)|(italic>0 ? SWT.ITALIC : SWT.NORMAL));
					// The previous styled font is released before the next is loaded; a cached one
					// stays alive.
					releaseFont(Display.getDefault(),font,false);
					font=loadFont(Display.getDefault(),styledOptions,false);
				}
			}
				else
				{
					// offset of each character within the word
					c.values=new double[c.name.length()];
					StringBuffer buffer=new StringBuffer(" ");
					for (int j=0; j<c.name.length(); j++)
					{
						char ch=c.name.charAt(j);
						if (ch=='\r') break;
						c.values[j]=c.left;
						buffer.setCharAt(0,ch);
						extent=LocalisedUi.renderTextCached(font,buffer.toString());
						c.left+=25.4*extent.x/screenDpi.x;
						if (characterSpacing>0.0) c.left+=spaceWidth*characterSpacing;
					}
					// Break tokens do not count toward the summed width.
					if (c.name.charAt(0)!='\r') totalWidth+=c.left;
				}
		}
		releaseFont(Display.getDefault(),font,false);
		if (wordsWidth!=null) wordsWidth[0]=totalWidth;
		return list;
	}

	/**
	 * Moves the tokens top..bottom-1 of one line by adding to their spacing (x). left is the width
	 * already used, width the line width; align 0 is left, 1 centred, 2 right and 3 justified.
	 */
	private static void justifyLine(ArrayList list, int align, double left, double width, int top, int bottom)
	{
		String lastName=" ";
		try { lastName=((TextToken)list.get(bottom)).name; } catch (Exception e) { }
		// A justified line ended by a hard break is left aligned.
		if ((align==3)&&(bottom-1>=0)&&(lastName.charAt(0)=='\r')) align=0;
		// Except for right alignment, a trailing space token of a line that did not end on a break
		// no longer counts as used width.
		if ((align!=2)&&(bottom-1>=0)&&(lastName.charAt(0)!='\r'))
		{
			TextToken c=(TextToken)list.get(bottom-1);
			if (c.name.startsWith(" "))
			{
				left=left-c.left;
				bottom--;
			}
			if (left<0.0) left=0.0;
		}
		// Example: width 100 and 60 used give a shift of 20 when centred and 40 when right
		// aligned.
		double gap=width-left;
		if (align==1) gap/=2.0;
		if (align==3)
		{
			// spread the remaining gap between the words of the line
			int spaces=0;
			boolean first=false;
			for (int i=top; i<bottom; i++)
			{
				TextToken c=(TextToken)list.get(i);
				if ((!c.fixedSize)&&(!c.name.startsWith(" ")))
				{
					while ((i+1<bottom)&&((c.fixedSize)||(!c.name.startsWith(" ")))) c=(TextToken)list.get(++i);
					if (first) spaces++;
					first=true;
				}
			}
			if (spaces>0)
			{
				double perSpace=gap/spaces;
				int space=1;
				first=false;
				for (int i=top; i<bottom; i++)
				{
					TextToken c=(TextToken)list.get(i);
					if ((!c.fixedSize)&&(!c.name.startsWith(" ")))
					{
						while ((c.fixedSize)||(!c.name.startsWith(" ")))
						{
							if (first) c.spacing+=perSpace*space;
							if (i+1>=bottom) break;
							i++;
							c=(TextToken)list.get(i);
						}
						if (first) space++;
						first=true;
					}
				}
			}
			return;
		}
		if (align!=0)
			for (int i=top; i<bottom; i++)
			{
				TextToken c=(TextToken)list.get(i);
				c.spacing+=gap;
			}
		if (align==2)
		{
			TextToken c=(TextToken)list.get(bottom-1);
		}
	}

	/**
	 * Stores each token's x in spacing and its line y in padding, and returns the height from
	 * baseY to the bottom of the last line. listIndent holds the current list indent.
	 */
	private static double layoutLines(ArrayList list, int align, int breakOption, int charsPerLine, double baseX, double baseY, double width, double indent)
	{
		boolean isFirst=false;
		double listIndent=0.0;
		// With fixed character cells the indent is not applied and the whole width is used.
		if (charsPerLine<=0)
		{
			baseX+=indent;
			width-=2.0*indent;
			// A negative width after the indent is replaced with 0.1 so layout can continue.
			if (width<0.0) width=0.1;
		}
		double top=baseY;
		double bottom=0.0;
		double x=baseX;
		double y=baseY;
		int start=0;
		TextToken c;
		for (int i=0; i<list.size(); i++)
			if ((c=(TextToken)list.get(i)).fixedSize)
			{
				if (c.name.equals("bl"))
				{
					justifyLine(list,align,x-baseX,width,start,i);
					x=baseX+listIndent;
					y+=c.top;
					start=i+1;
					if (align==3) isFirst=true;
				}
				if ((c.name.equals("ol"))||(c.name.equals("ul")))
				{
					listIndent+=c.margin;
					x=baseX+listIndent;
				}
				if ((c.name.equals("/ol"))||(c.name.equals("/ul")))
				{
					listIndent+=c.margin;
					x=baseX+listIndent;
				}
				if (c.name.equals("li"))
				{
					x=baseX+listIndent;
					start=i+1;
					// The label sits at the list indent plus the item's negated opener margin,
					// which is the left of the gutter. Example: baseX 1 and indent 7.06 put the
					// label at 1.
					c.spacing=x+c.margin;
					c.padding=y;
				}
			}
				else if (c.name.charAt(0)=='\r')
				{
					justifyLine(list,align,x-baseX,width,start,i);
					x=baseX+listIndent;
					y+=c.top;
					start=i+1;
					// bottom covers the line just ended plus the advance of the next line.
					bottom=y-top+c.top;
					isFirst=false;
				}
					else
					{
						// fixed character cells
						if (charsPerLine>0)
						{
							double wordWidth=c.left;
							c.left=0.0;
							// Each character is centred in a cell of width/charsPerLine. Example:
							// width 80 and 10 cells give 8, so a character 3 wide is placed at 2.5
							// in its cell.
							double cellWidth=width/charsPerLine;
							if (c.values!=null)
								for (int j=0; j<c.name.length(); j++)
								{
									double charWidth;
									if (j+1<c.name.length()) charWidth=c.values[j+1]-c.values[j];
										else charWidth=wordWidth-c.values[j];
									c.values[j]=c.left+(cellWidth-charWidth)/2.0;
									c.left+=cellWidth;
								}
						}
						// A token that passes the right edge starts a new line, unless it is the
						// first token of the line, so an overlong word stays on a line of its own;
						// breakOption 0 never wraps.
						if ((breakOption!=0)&&(x+c.left>baseX+width)&&(i> start))
						{
							justifyLine(list,align,x-baseX,width,start,i);
							x=baseX+listIndent;
							y+=c.top;
							start=i;
							if (align==3) isFirst=true;
						}
						c.spacing=x;
						c.padding=y;
						bottom=y-top+c.top;

						// On a justified line a leading single space token is not advanced over,
						// and the line start moves past it.
						if ((!isFirst)||(!c.name.equalsIgnoreCase(" "))||(start!=i)) x+=c.left; else { start++; isFirst=false; }
					}
		// The last line is aligned here except under justification, where it stays left aligned.
		if ((start<list.size())&&(align!=3)) justifyLine(list,align,x-baseX,width,start,list.size());
		return bottom;
	}

	/**
	 * Draws text clipped to a box at x, y in page units. The text is wrapped and laid out in page
	 * units first, then the tokens are measured on the drawing device for their descents, each
	 * line gets a common baseline, and every character is drawn at its own offset.
	 */
	private void drawText(GC gc, double x, double y, double width, double height, String originalText, int align, int verticalAlign, int charsPerLine, int breakOption, int decoration, int color, Setting font, double indent, double lineDistance, double characterSpacing, double outlineWidth)
	{
		Rectangle clipRegion=null;
		try
		{
			int bold=0;
			int italic=0;
			int underline=0;
			if (width<0.0) width=0.1;
			if (height<0.0) height=0.1;
			double left=toScreenX(x);
			double top=toScreenY(y);
			double w=width*scaleX;
			double h=height*scaleY;
			// outlineWidth is in page units; when positive, glyphs are drawn as stroked paths at
			// least one unit wide.
			int lineWidth=(int)(outlineWidth*scaleX);
			if (outlineWidth>0.0)
			{
				if (lineWidth<=0) lineWidth=1;
				gc.setLineWidth(lineWidth);
				gc.setLineStyle(SWT.LINE_SOLID);
			}
			int i;
			int r,r2,q,q2;
			clipRegion=gc.getClipping();
			// Returns at once when the box lies wholly above or below the current clip; the clip
			// is put back at the end either way.
			if (clipRegion!=null)
			{
				if (toPixelY(top)>clipRegion.y+clipRegion.height) return;
				if (toPixelY(top)+(int)(h*pixelScaleY)<clipRegion.y) return;
			}
			gc.setClipping(toPixelX(left),toPixelY(top),(int)(w*pixelScaleX),(int)(h*pixelScaleY));
			// Disposed at the end of the normal path.
			Color textFgColor=toColor(color);
			gc.setForeground(textFgColor);
			double[] wordsWidth=new double[1];
			ArrayList list=wrapText(originalText,breakOption,width,font.options,wordsWidth,indent,properties,lineDistance,characterSpacing);
			double bottom=layoutLines(list,align,breakOption,charsPerLine,x,y,width,indent);
			double offset=PageLayout.textPadding;
			double firstLineGap=0.0;
			try { firstLineGap=((TextToken)list.get(0)).top-((TextToken)list.get(0)).height; } catch (Exception e)  { }
			// Vertical align 0 leaves textPadding above the text, 1 centres it, and 2 ends it
			// textPadding above the bottom. firstLineGap corrects for the first line's advance differing
			// from its text height.
			if (verticalAlign==1) offset=(height-bottom+firstLineGap)/2.0;
			if (verticalAlign==2) offset=height-PageLayout.textPadding-bottom+firstLineGap;
			TextToken c,c2;
			double pixelsPerMm=screenDpi.y/25.4;
			// scale the font to the output unless it is drawn on its own device
			int fontHeight=font.options[0].getHeight();
			// On the default display the font height is scaled by the zoom, scaleY over pixels per
			// millimetre. Example: at 96 dpi pixelsPerMm is about 3.78, so scaleY 7.56 draws a 10 point
			// font at 20. The option heights are restored right after loading, since font.options
			// belongs to the setting.
			int size=(ownsGraphics ? fontHeight : (int)(fontHeight*scaleY/pixelsPerMm));
			for (i=0; i<font.options.length; i++) font.options[i].setHeight(size);
			FontUtils.warmUp();
			Font baseFont=loadFont(graphics,font.options,ownsGraphics);
			for (i=0; i<font.options.length; i++) font.options[i].setHeight(fontHeight);
			Font currentFont=baseFont;
			gc.setFont(currentFont);
			// Width of one space on the output device, used for the padding spaces added in
			// justified text.
			Point du=gc.textExtent(" ");
			Point deviceDpi=graphics.getDPI();
			double spaceWidth=25.4*du.x/deviceDpi.x;
			// First pass: stores each text token's descent, under its current style, in its width
			// field.
			for (r=0; r<list.size(); r++)
			{
				c=(TextToken)list.get(r);
				if (c.fixedSize)
				{
					boolean wasChanged=false;
					if (c.name.equals("b"))
					{
						wasChanged=(0==bold++);
					}
					if (c.name.equals("i"))
					{
						wasChanged=(0==italic++);
					}
					if (c.name.equals("u"))
					{
						wasChanged=(0==underline++);
					}
					if (c.name.equals("/b"))
					{
						wasChanged=(0==--bold);
					}
					if (c.name.equals("/i"))
					{
						wasChanged=(0==--italic);
					}
					if (c.name.equals("/u"))
					{
						wasChanged=(0==--underline);
					}
					if (wasChanged)
					{
						FontData[] styledOptions=currentFont.getFontData();
						styledOptions[0].setStyle((bold>0 ? SWT.BOLD : SWT.NORMAL)|(italic>0 ? SWT.ITALIC : SWT.NORMAL));
						FontUtils.measure(styledOptions);
						FontUtils.warmUp();
						gc.setFont(baseFont);
						if (currentFont!=baseFont) releaseFont(graphics,currentFont,ownsGraphics);
						currentFont=loadFont(graphics,styledOptions,ownsGraphics);
						gc.setFont(currentFont);
					}
				}
					else
					{
						c.width=25.4*gc.getFontMetrics().getDescent()/deviceDpi.y;
					}
			}
			// Style state is reset so the drawing pass can replay the tags from the start.
			gc.setFont(baseFont);
			if (currentFont!=baseFont) releaseFont(graphics,currentFont,ownsGraphics);
			currentFont=baseFont;
			bold=0;
			italic=0;
			underline=0;
			boolean isNewBreak=true;
			double lineY;
			double maxDescent;
			double maxAdvance;

			// align the words of one line to a common baseline
			lineY=-9999.0;
			for (q=0; q<list.size(); q++)
				if (!(c=(TextToken)list.get(q)).fixedSize)
				{
					// A new line is detected when a token's line y differs from the previous one
					// by more than 0.01.
					if (Math.abs(lineY-c.padding)>0.01)
					{
						lineY=c.padding;
						maxDescent=c.width;
						maxAdvance=c.top;
						for (q2=q+1; q2<list.size(); q2++) if (!(c2=(TextToken)list.get(q2)).fixedSize)
						{
							if (Math.abs(lineY-c2.padding)>0.01) break;
							maxDescent=Math.max(maxDescent,c2.width);
							maxAdvance=Math.max(maxAdvance,c2.top);
						}
						for (q2=q; q2<list.size(); q2++) if (!(c2=(TextToken)list.get(q2)).fixedSize)
						{
							if (Math.abs(lineY-c2.padding)>0.01) break;
							c2.angle=maxAdvance-c2.top-(maxDescent-c2.width);
						}
					}
				}
			for (q=0; q<list.size(); q++)
			{
				c=(TextToken)list.get(q);
				if (c.fixedSize)
				{
					boolean wasChanged=false;
					if (c.name.equals("b"))
					{
						wasChanged=(0==bold++);
					}
					if (c.name.equals("i"))
					{
						wasChanged=(0==italic++);
					}
					if (c.name.equals("u"))
					{
						wasChanged=(0==underline++);
					}
					if (c.name.equals("/b"))
					{
						wasChanged=(0==--bold);
					}
					if (c.name.equals("/i"))
					{
						wasChanged=(0==--italic);
					}
					if (c.name.equals("/u"))
					{
						wasChanged=(0==--underline);
					}
					if (wasChanged)
					{
						FontData[] styledOptions=currentFont.getFontData();
						styledOptions[0].setStyle((bold>0 ? SWT.BOLD : SWT.NORMAL)|(italic>0 ? SWT.ITALIC : SWT.NORMAL));
						FontUtils.measure(styledOptions);
						FontUtils.warmUp();
						gc.setFont(baseFont);
						if (currentFont!=baseFont) releaseFont(graphics,currentFont,ownsGraphics);
						currentFont=loadFont(graphics,styledOptions,ownsGraphics);
						gc.setFont(currentFont);
					}
					if (c.name.equals("li"))
					{
						// The item label is drawn with a transparent background at the position
						// layoutLines gave the item token.
						gc.drawText(c.fontName+c.label,
								toPixelX(toScreenX(c.spacing)),
								toPixelY(toScreenY(c.padding+offset)),
								true);
					}
						continue;
				}
						else if (c.name.charAt(0)=='\r') { isNewBreak=true; continue; }

				// isNewBreak stays true across the spaces that follow a break, so justified text
				// skips them.
				if (c.name.charAt(0)!=' ') isNewBreak=false;
				if (c.values==null) continue;
				if ((decoration==1)&&(c.name.startsWith(" "))) continue;
				if ((align==3)&&(isNewBreak)) continue;
				// Each character is drawn separately at its own offset, keeping character spacing
				// and cell positions.
				for (r=0,r2=c.values.length-1; r<=r2; r++)
				{
					String s=c.name.substring(r,r+1);
					// A non-zero font intValue appends a space after each character but the last;
					// the last gets one when the next token is on the same line and not a break,
					// plus under justification enough extra spaces to cover the gap, e.g. gap 3
					// and spaceWidth 1 add 3.
					if (font.intValue!=0)
						if (r<r2) s+=" ";
							else if ((decoration==0)&&(q+1<list.size()))
							{
								boolean pad=true;
								TextToken next=(TextToken)list.get(q+1);
								if ((align==3)&&(next.name.equals(" "))&&(q+2<list.size()))
								{
									TextToken afterNext=(TextToken)list.get(q+2);
									if (c.padding<afterNext.padding) pad=false;
								}
								if ((pad)&&(c.padding==next.padding)&&(next.name.charAt(0)!='\r'))
								{
									s+=" ";
									if (align==3)
									{
										double gap=(next.spacing-c.spacing-c.left);
										for (int j=0; j<(int)(gap/spaceWidth); j++) s+=" ";
									}
								}
							}
					// x is the token position plus the character offset; y is the line top plus
					// the baseline shift and the vertical offset.
					int gx=toPixelX(toScreenX(c.spacing+c.values[r]));
					int gy=toPixelY(toScreenY(c.padding+c.angle+offset));
					// outlined text is drawn as a path, plain text otherwise
					if (lineWidth>0)
					{
						// If path drawing throws, the character falls through to plain drawText.
						try
						{
							gc.setAdvanced(true);
							gc.setAntialias(SWT.ON);
							Path path=new Path(graphics);
							path.addString(s,gx,gy,gc.getFont());
							gc.drawPath(path);
							path.dispose();
							gc.setAdvanced(false);
							continue;
						} catch (Exception e) { }
					}
					gc.drawText(s,gx,gy,true);
				}
			}
			// The base font is released as well; a cached screen font survives this, a printing
			// font is disposed.
			gc.setFont(baseFont);
			if (currentFont!=baseFont) releaseFont(graphics,currentFont,ownsGraphics);
			releaseFont(graphics,baseFont,ownsGraphics);
			gc.setForeground(graphics.getSystemColor(SWT.COLOR_BLACK));
			textFgColor.dispose();
		} catch (Exception e) { }
		try { gc.setClipping(clipRegion); } catch (Exception e)  { }
	}

	/**
	 * Draws one child by its class: a line, a check box, or a box with background, image, extra
	 * lines, text and border. Elements that are not shown are skipped, and any exception ends
	 * drawing of that element silently.
	 */
	public final void drawElement(GC gc, TreeNode element, boolean markIt)
	{
		String str;

		try
		{
			if (!element.shown) return;

			int lineStyle;
			int lineWidth;
			int lineColor;
			boolean listBackground=false;

			// Screen-space geometry used for the line, the border and the mark outline.
			double left=toScreenX(element.x);
			double top=toScreenY(element.y);
			double w=(element.width*scaleX);
			double h=(element.height*scaleY);
			double arcWidth=Setting.getDoubleValue(element.findEntry("arc width"));
			double arcHeight=Setting.getDoubleValue(element.findEntry("arc height"));
			// Arcs never exceed the element size.
			if (arcWidth>element.width) arcWidth=element.width;
			if (arcHeight>element.height) arcHeight=element.height;
			double scaledArcWidth=arcWidth*scaleX;
			double scaledArcHeight=arcHeight*scaleY;

			try { listBackground=(element.findEntry("list background").intValue!=0); } catch (Exception e)  { }

			if ((str=element.findEntry("class").stringValue).equals("Line"))
			{
				if (listBackground)
				{
					if (!showBackgrounds) return;
				}
					else { if (!showLines) return; }
				int styleIndex=element.findEntry("line style").intValue;
				lineWidth=(int)(element.findEntry("line width").doubleValue*scaleX);
				if (lineWidth<=0) lineWidth=1;
				// Dashed and dotted styles are drawn one unit wide.
				if (styleIndex!=0) lineWidth=1;
				lineColor=Setting.getIntValueOr(element.findEntry("line color"), -1);
				if ((lineColor<0)||(lineColor>0xffffff)) return;
				Color fg=toColor(lineColor);
				gc.setForeground(fg);
				gc.setLineStyle(lineStyles[styleIndex]);
				gc.setLineWidth(lineWidth);
				// Slope 0 runs from the top left to the bottom right; any other slope from the
				// bottom left to the top right.
				int slope=Setting.getIntValue(element.findEntry("line slope"));
				if (slope==0) gc.drawLine(toPixelX(left),toPixelY(top),toPixelX(left)+(int)(w*pixelScaleX),toPixelY(top)+(int)(h*pixelScaleY));
					else gc.drawLine(toPixelX(left),toPixelY(top)+(int)(h*pixelScaleY),toPixelX(left)+(int)(w*pixelScaleX),toPixelY(top));
				gc.setForeground(graphics.getSystemColor(SWT.COLOR_BLACK));
				fg.dispose();
			}
				else if (str.equals("Check box"))
				{
					if (!showCheckBoxes) return;
					// Type 0 shows the checked or unchecked image and honours the zoom; the other
					// types are drawn with lines, and the default is 2.
					int type=Setting.getIntValueOr(element.findEntry("type"), 2);
					double imageZoom=Setting.getDoubleValue(element.findEntry("image zoom"));
					if (type!=0) imageZoom=1.0;
					double boxX=element.x;
					double boxY=element.y;
					double boxWidth=4.0*imageZoom;
					double boxHeight=4.0*imageZoom;
					int align=Setting.getIntValueOr(element.findEntry("align"), 0);
					// Example: width 20 and box 4 give x+15 for right, x+8 for centre and x+1 for
					// left.
					if (align==2) boxX+=element.width-boxWidth-1.0;
						else if (align==1) boxX+=(element.width-boxWidth)/2.0;
							else boxX+=1.0;
					align=Setting.getIntValueOr(element.findEntry("vertical align"), 0);
					if (align==2) boxY+=element.height-boxHeight-1.0;
						else if (align==1) boxY+=(element.height-boxHeight)/2.0;
							else boxY+=1.0;
					double boxLeft=toScreenX(boxX);
					double boxTop=toScreenY(boxY);
					double boxW=(boxWidth*scaleX);
					double boxH=(boxHeight*scaleY);
					int fg=Setting.getIntValueOr(element.findEntry("foreground color"), 0);
					int borderOption=Setting.getIntValueOr(element.findEntry("border"), 0);
					// Border options 1 and 2 mean 0.3 and 0.6 units; anything else means no
					// border.
					double border=(borderOption==1 ? 0.3 : (borderOption==2 ? 0.6 : 0.0));
					int value=Setting.getIntValueOr(element.findEntry("value"), 0);
					drawImage(gc,
						Setting.getIntValueOr(element.findEntry("background color"), -1),
						boxX,
						boxY,
						boxWidth-border/4.0,
						boxHeight-border/4.0,
						0.0,
						0.0,
						(type==0 ? Setting.getHandle(element.findEntry(value!=0 ? "image - checked" : "image - unchecked")) : null),
						1.0,
						0
					);
					Color fgColor=toColor(fg);
					gc.setForeground(fgColor);
					fgColor.dispose();
					gc.setLineStyle(SWT.LINE_SOLID);
					if ((borderOption>0.00001)&&(type!=0))
					{
						int borderWidth=(int)(border*scaleX);
						gc.setLineWidth(borderWidth);
						gc.drawRectangle(toPixelX(boxLeft)+borderWidth/2,toPixelY(boxTop)+borderWidth/2,(int)(boxW*pixelScaleX)-borderWidth,(int)(boxH*pixelScaleY)-borderWidth);
					}
					if ((value!=0)&&(type!=0))
					{
						// Types other than 1 and 3 get a 0.7 stroke, types 1 and 3 a 0.3 stroke,
						// both scaled.
						gc.setLineWidth((int)(((type!=1)&&(type!=3) ? 0.7 : 0.3)*scaleX));
						int inset=(int)(1.2*scaleX);
						if ((type!=1)&&(type!=2))
						{
							// cross
							gc.drawLine(toPixelX(boxLeft)+inset,toPixelY(boxTop)+inset,
									toPixelX(boxLeft)+(int)(boxW*pixelScaleX)-inset,toPixelY(boxTop)+(int)(boxH*pixelScaleY)-inset);
							gc.drawLine(toPixelX(boxLeft)+inset,toPixelY(boxTop)+(int)(boxH*pixelScaleY)-inset,
									toPixelX(boxLeft)+(int)(boxW*pixelScaleX)-inset,toPixelY(boxTop)+inset);
						}
							else
							{
								// tick
								gc.drawLine(toPixelX(boxLeft)+inset,toPixelY(boxTop)+(int)(boxH*pixelScaleY)/2,
										toPixelX(boxLeft)+2*(int)(boxW*pixelScaleX)/5,toPixelY(boxTop)+(int)(boxH*pixelScaleY)-inset);
								gc.drawLine(toPixelX(boxLeft)+2*(int)(boxW*pixelScaleX)/5,toPixelY(boxTop)+(int)(boxH*pixelScaleY)-inset,
										toPixelX(boxLeft)+(int)(boxW*pixelScaleX)-inset,toPixelY(boxTop)+inset);
							}
					}
				}
					else
					{
						// Combo boxes and text fields follow showCheckBoxes; other boxes follow
						// showBackgrounds or showLines.
						if ((str.equals("Combo box"))||(str.equals("Text field")))
						{
							if (!showCheckBoxes) return;
						}
							else if (listBackground)
							{
								if (!showBackgrounds) return;
							}
								else { if (!showLines) return; }
						lineStyle=Setting.getIntValue(element.findEntry("border style"));
						double borderSize=Setting.getDoubleValue(element.findEntry("border width"));
						lineWidth=(int)(Setting.getDoubleValue(element.findEntry("border width"))*scaleX);
						// The border only takes space when it is solid and its colour lies in
						// 0..0xffffff. Otherwise borderSize is 0, and text and background use the full
						// box.
						if ((lineWidth<=0)||(lineStyle!=0))
						{
							lineWidth=1;
							borderSize=0.0;
						}
						lineColor=Setting.getIntValueOr(element.findEntry("border color"), -1);
						if ((lineColor<0)||(lineColor>0xffffff)) borderSize=0.0;
						// The background is inset by a sixth of the border and shrunk by a quarter
						// of it.
						drawImage(gc,
								Setting.getIntValueOr(element.findEntry("background color"), -1),
								element.x+borderSize/6.0,
								element.y+borderSize/6.0,
								element.width-borderSize/4.0,
								element.height-borderSize/4.0,
								arcWidth,
								arcHeight,
								Setting.getHandle(element.findEntry("image")),
								Setting.getDoubleValue(element.findEntry("image zoom")),
								Setting.getIntValue(element.findEntry("image location"))
						);
						// extra lines as "x;y;width;height;line width;" groups
						String lines=Setting.getStringValue(element.findEntry("_lines"));
						if (lines.length()>0)
							try
							{
								// Each value is read up to the next ';'; a value without one makes
								// charAt throw, and the catch stops the remaining lines.
								int pos=0;
								int end;
								gc.setLineStyle(SWT.LINE_SOLID);
								while (pos<lines.length())
								{
									end=pos;
									while (lines.charAt(end)!=';') end++;
									double x=toScreenX(Double.parseDouble(lines.substring(pos,end)));
									pos=end+1;
									end=pos;
									while (lines.charAt(end)!=';') end++;
									double y=toScreenY(Double.parseDouble(lines.substring(pos,end)));
									pos=end+1;
									end=pos;
									while (lines.charAt(end)!=';') end++;
									double dx=(Double.parseDouble(lines.substring(pos,end))*scaleX);
									pos=end+1;
									end=pos;
									while (lines.charAt(end)!=';') end++;
									double dy=(Double.parseDouble(lines.substring(pos,end))*scaleY);
									pos=end+1;
									end=pos;
									while (lines.charAt(end)!=';') end++;
									double strokeWidth=Double.parseDouble(lines.substring(pos,end));
									pos=end+1;
									gc.setLineWidth((int)(strokeWidth*scaleX));
									gc.drawLine(toPixelX(x),toPixelY(y),toPixelX(x)+(int)(dx*pixelScaleX),toPixelY(y)+(int)(dy*pixelScaleY));
								}
							} catch (Exception e) { }
						str=Setting.getStringValue(element.findEntry("text"));
						int type=Setting.getIntValueOr(element.findEntry("type"), 0);
						// Type 2 replaces each character of the text with an asterisk.
						if (type==2)
						{
							int l=str.length();
							str="";
							for (int i=0; i<l; i++) str=str+"*";
						}
						int numberOfLines;
						// 0 lines counts as -1, and the default -5 gives a negative line distance,
						// so lines keep their natural height. Example with 4 lines: height 20, no
						// border and textPadding 0.4 give (20-0.8)/4 = 4.8 per line.
						if ((numberOfLines=Setting.getIntValueOr(ElementFactory.getProperty(element, "number of lines"), -5))==0) numberOfLines=-1;
						// Text is inset by the full border size on each side.
						if (str.length()>0) drawText(gc,element.x+borderSize,
																element.y+borderSize,
																element.width-2*borderSize,
																element.height-2*borderSize,
																str,
																Setting.getIntValueOr(ElementFactory.getProperty(element, "text align"), 0),
																Setting.getIntValueOr(ElementFactory.getProperty(element, "vertical text align"), 0),
																Setting.getIntValueOr(ElementFactory.getProperty(element, "characters per line"), -1),
																Setting.getIntValueOr(ElementFactory.getProperty(element, "break"), 1),
																Setting.getIntValueOr(ElementFactory.getProperty(element, "decoration"), 0),
																Setting.getIntValueOr(ElementFactory.getProperty(element, "text color"), 0),
																ElementFactory.getProperty(element, "font"),
																Setting.getDoubleValueOr(ElementFactory.getProperty(element, "indentation"), defaultIndent),
																Setting.getDoubleValueOr(ElementFactory.getProperty(element, "line distance"), Math.max(0.0, element.height-2*borderSize-2*textPadding)/numberOfLines),
																Setting.getDoubleValueOr(ElementFactory.getProperty(element, "character spacing"), 0.0),
																Setting.getDoubleValueOr(ElementFactory.getProperty(element, "font outline"), -1.0));
						// The border is drawn last, over background and text, and is inset by half
						// the line width so the stroke stays inside the box.
						if ((lineColor>=0)&&(lineColor<=0xffffff))
						{
							Color fg=toColor(lineColor);
							gc.setForeground(fg);
							gc.setLineStyle(lineStyles[lineStyle]);
							gc.setLineWidth(lineWidth);
							gc.drawRoundRectangle(toPixelX(left)+lineWidth/2,toPixelY(top)+lineWidth/2,(int)(w*pixelScaleX)-lineWidth+1,(int)(h*pixelScaleY)-lineWidth+1,(int)(scaledArcWidth*pixelScaleX),(int)(scaledArcHeight*pixelScaleY));
							gc.setForeground(graphics.getSystemColor(SWT.COLOR_BLACK));
							fg.dispose();
						}
					}
			// The mark is a one-pixel rounded outline 2 pixels outside the element.
			if ((markIt)&&(element.marked))
			{
				Color mark=toColor(element.markColor);
				gc.setForeground(mark);
				gc.setLineStyle(SWT.LINE_SOLID);
				gc.setLineWidth(1);
				gc.drawRoundRectangle(toPixelX(left)-2,toPixelY(top)-2,(int)(w*pixelScaleX)+4,(int)(h*pixelScaleY)+4,4,4);
				gc.setForeground(graphics.getSystemColor(SWT.COLOR_BLACK));
				mark.dispose();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Sets this slice's translation and scale, clips to the body area, and draws the element
	 * background, every child except currentElement, and a white band beyond renderedWidth.
	 * Example: offsetY 5, sliceTop 42, pageY 20 and marginTop 10 give translateY -7, so element y
	 * 42 lands at 35 on the page.
	 */
	public final void paint(GC gc, double x, double y, double scaleX, double scaleY, boolean markIt)
	{
		if (graphics==null)
		{
			graphics=Display.getDefault();
			ownsGraphics=false;
		}
		// x is the horizontal scroll position and is subtracted.
		translateX=offsetX-x+0.0+marginLeft;
		this.scaleX=scaleX;
		translateY=offsetY-sliceTop+pageY+marginTop;
		this.scaleY=scaleY;
		double documentWidth=1.0;
		double elementHeight=1.0;
		// The document width comes from the parent's "width" entry and stays 1 when missing.
		try { documentWidth=element.parent.findEntry("width").doubleValue; } catch (Exception e)  { }
		try { elementHeight=element.findEntry("height").doubleValue; } catch (Exception e)  { }
		if (renderedWidth<0.0) renderedWidth=documentWidth;
		// The clip starts at firstY and is totalHeight tall, with its width ending at the
		// element's right side.
		int clipTop=toPixelY(firstY*this.scaleY);
		gc.setClipping(0,clipTop,toPixelX(toScreenX(0.0))+(int)(pixelScaleX*(element.width*this.scaleX))+1,(int)(pixelScaleY*(totalHeight*this.scaleY)));
		int backColor=Setting.getIntValueOr(element.findEntry("background color"), -1);
		// A white background counts as none, so nothing is filled.
		if (backColor==0xffffff) backColor=-1;
		drawImage(gc,
					(showBackgrounds ? backColor : -1),
					0.0,
					0.0,
					element.width,
					element.height,
					0.0,
					0.0,
					(showBackgrounds ? Setting.getHandle(element.findEntry("image")) : null),
					Setting.getDoubleValue(element.findEntry("image zoom")),
					Setting.getIntValue(element.findEntry("image location"))
		);
		for (int q=0; q<element.children.size(); q++)
		{
			TreeNode child=(TreeNode)this.element.children.get(q);
			if (child!=currentElement) drawElement(gc,child,false);
		}
		// blank out the part beyond the rendered width
		if (documentWidth>renderedWidth)
		{
			gc.setBackground(graphics.getSystemColor(SWT.COLOR_WHITE));
			gc.fillRectangle(toPixelX(toScreenX(renderedWidth)),toPixelY(toScreenY(0.0)),(int)(pixelScaleX*(1.0+documentWidth*this.scaleX)),(int)(pixelScaleY*(1.0+elementHeight*this.scaleY)));
		}
		// Clears the clip so later drawing on gc is not limited to this slice.
		gc.setClipping((Rectangle)null);
	}

}
