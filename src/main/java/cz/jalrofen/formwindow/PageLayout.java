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
 * One page section: an element, or a vertical slice of one, assigned to a page index. The static
 * methods paginate the document and lay out text. Text is measured in millimetres
 * (pixels*25.4/dpi).
 */
public final class PageLayout
{

	/**
	 * Indexed by the "line style" and "border style" values 0 to 4.
	 */
	private static int[] lineStyles={SWT.LINE_SOLID, SWT.LINE_DASH, SWT.LINE_DOT, SWT.LINE_DASHDOT, SWT.LINE_DASHDOTDOT};
	/**
	 * Read once when the class loads; all text measuring in wrapText uses it, printing included.
	 */
	private static Point screenDpi=Display.getDefault().getDPI();

	private static double defaultIndent=1.0;
	private static double lineSpacing=0.4;

	public TreeNode element=null;
	public int index=0;
	/**
	 * sliceTop is where this slice starts inside the element; pageY is its vertical place on the page
	 * below marginTop.
	 */
	double sliceTop=0.0;
	double pageY=0.0;
	/**
	 * Height this section takes on its page.
	 */
	private double sliceHeight=0.0;
	Device graphics=null;
	public boolean ownsGraphics=true;
	public boolean showCheckBoxes=true;
	public boolean showBackgrounds=true;
	public boolean showLines=true;
	public TreeNode currentElement=null;
	public double marginLeft=0.0;
	public double marginTop=0.0;
	public double rightEdge=0.0;
	public double bottomEdge=0.0;
	public double contentWidth=0.0;
	/**
	 * Width drawn before the rest is blanked white; -1 means the document width, filled in on
	 * first paint.
	 */
	private double renderedWidth=-1.0;
	/**
	 * Vertical clip band used by paint; the defaults leave header and footer sections effectively
	 * unclipped.
	 */
	private double firstY=0.0;
	private double totalHeight=9999.0;
	/**
	 * The element's left and top; paint adds them to the translation.
	 */
	double offsetX=0.0;
	double offsetY=0.0;
	double translateX=0.0;
	double translateY=0.0;
	double scaleX=1.0;
	double scaleY=1.0;
	/**
	 * Pixel mapping applied after scaling; defaults are the identity.
	 */
	double pixelOffsetX=0.0;
	double pixelOffsetY=0.0;
	double pixelScaleX=1.0;
	double pixelScaleY=1.0;
	public Properties properties=null;

	/**
	 * Shared by all instances; holds screen fonts only.
	 */
	private static Hashtable fontCache=new Hashtable();

	/**
	 * Without a device the default display is used and ownsGraphics is false, so drawText scales
	 * fonts by the zoom and takes them from the cache.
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
	 * Resets the box to position 0,0 and size 1x1, then applies its stored position and size; any
	 * missing entry keeps the default.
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
		// fit width stretches the box to the right edge of the page width passed in.
		if (fitWidth) box.width=pageWidth-box.x;

		if ((shrink)||(stretch))
		{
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
				// A border only adds to the needed height when its style is solid (0) and its
				// colour lies in 0..0xffffff.
				if (borderStyle!=0) borderWidth=0.0;
				int lineColor=Setting.getIntValueOr(box.findEntry("border color"), -1);
				if ((lineColor<0)||(lineColor>0xffffff)) borderWidth=0.0;
				// 0 lines counts as -1; the default -5 and other negatives give a negative line
				// distance, so wrapText uses each token's own height.
				int numberOfLines=Setting.getIntValueOr(box.findEntry("number of lines"), -5);
				if (numberOfLines==0) numberOfLines=-1;

				double width=box.width;
				FontData[] options=font.options;
				double lineDistance=Setting.getDoubleValueOr(box.findEntry("line distance"), Math.max(0.0, box.height-2*borderWidth-2*lineSpacing)/numberOfLines);
				double characterSpacing=Setting.getDoubleValueOr(box.findEntry("character spacing"), 0.0);
				ArrayList list=wrapText(text,breakOption,width,options,null,indent,properties,lineDistance,characterSpacing);
				// The needed height is the laid-out text plus the border and lineSpacing on both
				// sides.
				height=layoutLines(list,align,breakOption,charsPerLine,box.x,box.y,box.width,indent)+2*borderWidth+2*lineSpacing;
			}
			// A check box needs 4 times its zoom (zoom is 1 unless type 0), which replaces any
			// text measurement.
			if (box.findEntry("class").stringValue.equalsIgnoreCase("Check box"))
			{
				int type=Setting.getIntValueOr(box.findEntry("type"), 2);
				double imageZoom=Setting.getDoubleValue(box.findEntry("image zoom"));
				if (type!=0) imageZoom=1.0;
				height=4.0*imageZoom;
			}
			// shrink can only lower the stored height and stretch only raise it; with both set,
			// the needed height wins.
			if (shrink) box.height=Math.min(box.height, height);
			if (stretch) box.height=Math.max(box.height, height);
		}
	}

	public static int paginate(Device graphics, ArrayList sections, ElementFactory factory, double pageWidth, double pageHeight, double marginLeft, double marginTop, double marginRight, double marginBottom, boolean printing, Properties properties)
	{
		// portrait selects horizontal centring when printing portrait and vertical page centring
		// when printing landscape.
		boolean portrait=PrintDialogEx.isPortrait(LocalisedUi.printer);

		int pageIndex=1;
		double bodyTop=0.0;
		clearSections(sections);
		// A negative margin argument means the margin comes from the document, or 0 if the
		// document has none.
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
		// Margins are clamped so at least 10 units of width and height stay usable and opposite
		// margins never exceed the page. Example: pageWidth 100, marginLeft 95 and marginRight 20
		// become 90 and 10.
		if (marginLeft>pageWidth-10.0) marginLeft=pageWidth-10.0;
		if (marginLeft+marginRight>pageWidth) marginRight=pageWidth-marginLeft;
		if (marginTop>pageHeight-10.0) marginTop=pageHeight-10.0;
		if (marginTop+marginBottom>pageHeight) marginBottom=pageHeight-marginTop;
		double rightEdge=pageWidth-marginRight;
		double bottomEdge=pageHeight-marginBottom;

		double contentWidth=rightEdge-marginLeft;
		double contentHeight=bottomEdge-marginTop;
		double documentWidth=contentWidth;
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
		// Element indexes are 1-based and getElementCount is inclusive. Non-body elements are
		// measured in a separate pass before the body, because the body height depends on header
		// and footer height.
		for (int index=1; index<=factory.getElementCount(); index++)
		{
			TreeNode element=factory.getElement(index);
			boolean shrink=false;
			try { shrink=(element.findEntry("shrink").intValue!=0); } catch (Exception e)  { }
			boolean stretch=false;
			try { stretch=(element.findEntry("stretch").intValue!=0); } catch (Exception e)  { }
			int type=Setting.getIntValueOr(element.findEntry("type"), 1);
			if (type!=1)
			{
				double elementHeight=0.0;
				try { elementHeight=element.findEntry("height").doubleValue; } catch (Exception e)  { }
				double requestedHeight=1.0;
				for (int j=0; j<element.children.size(); j++)
				{
					TreeNode box=(TreeNode)element.children.get(j);
					box.marked=false;
					// Boxes are measured with printing set to whether a device was given, which
					// decides the "visible" 1 and 2 cases.
					applyBoxProperties(box,contentWidth,(graphics!=null),properties);
					// The needed height starts at 1, so shrink never takes an element below 1
					// unless its own height is already smaller.
					if (requestedHeight<box.y+box.height) requestedHeight=box.y+box.height;
				}
				if (shrink) elementHeight=Math.min(elementHeight, requestedHeight);
				if (stretch) elementHeight=Math.max(elementHeight, requestedHeight);
				element.height=elementHeight;

				double elementWidth=documentWidth;
				boolean fitWidth=false;
				try { fitWidth=(element.findEntry("fit width").intValue>0); } catch (Exception e)  { }
				if (fitWidth) elementWidth=contentWidth;
				// Width is capped at the document width, even when fit width asks for the content
				// width.
				if (elementWidth>documentWidth) elementWidth=documentWidth;
				element.width=elementWidth;
				if ((type==0)&&(header==null)) { header=element; headerHeight=elementHeight; }
				if ((type==2)&&(footer==null)) { footer=element; footerHeight=elementHeight; }
			}
		}
		// Body sections share the height left between header and footer, and only the first header
		// and footer found count. pageHeight is reduced the same way and is used only for the
		// landscape centring below.
		bodyHeight=contentHeight-(headerHeight+footerHeight);
		pageHeight=pageHeight-(headerHeight+footerHeight);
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
				double rHeight=1.0;
				for (int j=0; j<element.children.size(); j++)
				{
					TreeNode box=(TreeNode)element.children.get(j);
					box.marked=false;
					applyBoxProperties(box,contentWidth,(graphics!=null),properties);
					if (rHeight<box.y+box.height) rHeight=box.y+box.height;
				}
				if (shrink) elementHeight=Math.min(elementHeight, rHeight);
				if (stretch) elementHeight=Math.max(elementHeight, rHeight);
				element.height=elementHeight;
				double top=0.0;
				double left=0.0;
				try { left=element.findEntry("left").doubleValue; } catch (Exception e)  { }
				try { top=element.findEntry("top").doubleValue; } catch (Exception e)  { }
				if (top<0.0) top=0.0;
				// The element's top offset counts toward the space it takes on the page; negative
				// tops were clamped to 0 just above.
				double elementY=elementHeight+top;
				double elementWidth=documentWidth;
				boolean fitWidth=false;
				try { fitWidth=(element.findEntry("fit width").intValue>0); } catch (Exception e)  { }
				if (fitWidth) elementWidth=contentWidth;
				if (elementWidth>documentWidth) elementWidth=documentWidth;
				element.width=elementWidth;
				boolean newPage=false;
				try { newPage=(element.findEntry("new page").intValue>0); } catch (Exception e)  { }
				// A new-page request on an empty page is ignored, so no blank page is produced.
				if ((newPage)&&(bodyTop>0.0))
				{
					// When printing landscape, the page being closed is centred vertically by
					// giving its sections new top and bottom margins. Example: pageHeight 180 and
					// bodyTop 100 give marginTop 40 and bottomEdge 140. Sections with "enable
					// center" set keep their margins.
					if ((printing)&&(!portrait)&&(pageHeight>bodyTop))
					{
						double top2=(pageHeight-bodyTop)/2.0;
						double bottom2=bodyTop+top2;
						for (int n=0; n<sections.size(); n++)
						{
							PageLayout section=(PageLayout)sections.get(n);
							boolean enableCenter=(Setting.getIntValueOr(section.element.findEntry("enable center"), 0)!=0);
							if ((!enableCenter)&&(section.index==pageIndex))
							{
								section.marginTop=top2;
								section.bottomEdge=bottom2;
							}
						}
					}
					bodyTop=0.0;
					pageIndex++;
				}
				if (bodyTop>0.0)
				{
					boolean keepTogether=false;
					try { keepTogether=(element.findEntry("keep together").intValue>0); } catch (Exception e)  { }
					// keep together only moves the element when something is already on the page.
					// An element taller than the whole body still starts on an empty page and is
					// split below.
					if ((keepTogether)&&(bodyTop+elementY>bodyHeight))
					{
						if ((printing)&&(!portrait)&&(pageHeight>bodyTop))
						{
							double top2=(pageHeight-bodyTop)/2.0;
							double bottom2=bodyTop+top2;
							for (int n=0; n<sections.size(); n++)
							{
								PageLayout section=(PageLayout)sections.get(n);
								boolean bodySection=(Setting.getIntValueOr((section.element.findEntry("type")), 1)==1);
								if ((bodySection)&&(Setting.getIntValueOr(section.element.findEntry("enable center"), 0)==0)&&(section.index==pageIndex))
								{
									section.marginTop=top2;
									section.bottomEdge=bottom2;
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
					// Splits an element that runs past the body bottom. The current slice is cut
					// to the room left, sliceStart moves that far into the element, and the rest
					// goes to a new page. Example: bodyHeight 200, bodyTop 150 and elementY 120
					// give a 50 slice, then a slice on the next page with sliceStart 50 and height
					// 70, leaving bodyTop at 70.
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
				bodyTop+=section.sliceHeight;
			}
		}
		// The last page is centred the same way once all body sections are placed, but only its
		// body sections without "enable center".
		if ((printing)&&(!portrait)&&(pageHeight>bodyTop))
		{
			double top2=(pageHeight-bodyTop)/2.0;
			double bottom2=bodyTop+top2;
			for (int n=0; n<sections.size(); n++)
			{
				PageLayout section=(PageLayout)sections.get(n);
				int type=Setting.getIntValueOr(section.element.findEntry("type"), 1);
				boolean enableCenter=(Setting.getIntValueOr(section.element.findEntry("enable center"), 0)!=0);
				if ((type==1)&&(!enableCenter)&&(section.index==pageIndex))
				{
					section.marginTop=top2;
					section.bottomEdge=bottom2;
				}
			}
		}
		// insert header and footer sections around the body sections of each page
		int tl=0;
		// Walks the body sections and, on each new page index, inserts the header section in front
		// of the first body section of that page. n has already moved past the section just read,
		// so add(n-1,...) puts the header at that section's position.
		for (int n=0; n<sections.size();)
		{
			PageLayout section=(PageLayout)sections.get(n++);
			// Only body sections (type 1) start a page group, so the inserted header (type 0) and
			// footer (type 2) sections never trigger it again; tl holds the page index last
			// handled.
			if (Setting.getIntValueOr(section.element.findEntry("type"), 1)==1)
			if (section.index!=tl)
			{
				tl=section.index;
				double left=0.0;
				double top=0.0;
				// With no header, findEntry on null throws and the catch leaves left and top at 0.
				try { left=header.findEntry("left").doubleValue; } catch (Exception e)  { }
				try { top=header.findEntry("top").doubleValue; } catch (Exception e)  { }
				if (top<0.0) top=0.0;
				if (header!=null)
				{
					section=new PageLayout(graphics,header,tl,0.0,0.0,headerHeight,marginLeft,marginTop,rightEdge,bottomEdge);
					section.properties=properties;
					section.contentWidth=documentWidth;
					section.renderedWidth=header.width;
					section.offsetX=left;
					section.offsetY=top;
					sections.add(n-1,section);
				}
				while (n<sections.size())
				{
					section=(PageLayout)sections.get(n++);
					if (section.index!=tl) break;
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
					section=new PageLayout(graphics,footer,tl,0.0,bottomEdge-marginTop-footerHeight,footerHeight,marginLeft,marginTop,rightEdge,bottomEdge);
					section.properties=properties;
					section.contentWidth=documentWidth;
					section.renderedWidth=footer.width;
					section.offsetX=left;
					section.offsetY=top;
					sections.add(n-1,section);
				}
			}
		}
		// Writes each section's page index back to its element. An element with several sections
		// (split slices, the header, the footer) keeps the index of the last one in the list.
		for (int n=0; n<sections.size(); n++)
		{
			PageLayout section=(PageLayout)sections.get(n);
			section.element.index=section.index;
		}
		// The page count, which is at least 1 even with no body elements.
		return pageIndex;
	}

	/**
	 * Drops each section's element reference before clearing; a null list is ignored.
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
	 * Splits 0xRRGGBB: 0x336699 gives red 0x33, green 0x66 and blue 0x99. The caller disposes the
	 * returned Color.
	 */
	private Color toColor(int color)
	{
		int red=(color/0x10000)&0xff;
		int green=(color/0x100)&0xff;
		int blue=(color/0x1)&0xff;
		return new Color(graphics,red,green,blue);
	}

	/**
	 * Document units to screen units: translate first, then scale.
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
	 * value is already in screen units; only pixelOffsetX is multiplied by scaleX here.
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
	 * Screen fonts are cached under FontUtils.fontCacheKey and reused unless disposed; printing
	 * fonts are always created fresh and never cached.
	 */
	private static Font loadFont(Device gc, FontData[] options, boolean forPrinting)
	{
		String key=FontUtils.fontCacheKey(gc,options,forPrinting);
		Font font=null;
		if (!forPrinting) font=(Font)fontCache.get(key);
		if ((font!=null)&&(font.isDisposed())) font=null;
		if (font==null)
		{
			font=FontUtils.createFont(gc,options);
			if (!forPrinting) fontCache.put(key,font);
		}
		return font;
	}

	/**
	 * Disposes only fonts absent from the cache, which includes every printing font; cached screen
	 * fonts are kept for later calls.
	 */
	private static void releaseFont(Device gc, Font font, boolean forPrinting)
	{
		if (font!=null)
		{
			String key=FontUtils.fontCacheKey(gc,font.getFontData(),forPrinting);
			if (!fontCache.containsKey(key)) font.dispose();
		}
	}

	/**
	 * The area is the scaled size plus one unit on each axis. The image is fitted inside it
	 * keeping its aspect ratio, multiplied by zoom and centred. Example: a 100x50 area and a
	 * 200x200 image give scale 0.25 and a 50x50 image 25 units from the left. Gravity 2 stretches
	 * the image over the whole area and skips the background; gravity 1 tiles the fitted image
	 * under a temporary clip.
	 */
	private void drawImage(GC gc, int background, double x, double y, double width, double height, double arcWidth, double arcHeight, Image image, double zoom, int gravity)
	{
		boolean imageOK=true;
		double left=toScreenX(x);
		double top=toScreenY(y);
		double w=width*this.scaleX+1.0;
		double h=height*this.scaleY+1.0;
		arcWidth=arcWidth*this.scaleX;
		arcHeight=arcHeight*this.scaleY;
		double xa=left;
		double ya=top;
		double wa=w;
		double ha=h;

		if (image!=null)
		{
			double imageWidth=image.getBounds().width;
			double imageHeight=image.getBounds().height;
			double scale=w/imageWidth;
			if (scale>h/imageHeight) scale=h/imageHeight;
			if (gravity==2) imageOK=false;
				else
				{
					wa=(int)Math.abs(image.getBounds().width*scale*zoom);
					ha=(int)Math.abs(image.getBounds().height*scale*zoom);
					xa+=(w-wa)/2.0;
					ya+=(h-ha)/2.0;
				}
		}
		// The background is drawn only for colours in 0..0xffffff; -1 means none.
		if ((imageOK)&&(background>=0)&&(background<=0xffffff))
		{
			Color color=toColor(background);
			gc.setBackground(color);
			gc.fillRoundRectangle(toPixelX(left),toPixelY(top),(int)(w*pixelScaleX),(int)(h*pixelScaleY),(int)(arcWidth*pixelScaleX),(int)(arcHeight*pixelScaleY));
			// The background is reset to black before the Color is disposed.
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
					Rectangle r2=gc.getClipping();
					gc.setClipping(toPixelX(left),toPixelY(top),(int)(w*pixelScaleX),(int)(h*pixelScaleY));
					for (double y2=top; (wa>0.0)&&(ha>0.0)&&(y2-top<h); y2=y2+ha)
						for (double x2=left; x2-left<w; x2=x2+wa)
						{
							int wa2=image.getBounds().width;
							int ha2=image.getBounds().height;
							gc.drawImage(image,0,0,wa2,ha2,toPixelX(x2),toPixelY(y2),(int)(wa*pixelScaleX),(int)(ha*pixelScaleY));
						}
					gc.setClipping(r2);
				}
					else
					{
						int wa2=image.getBounds().width;
						int ha2=image.getBounds().height;
						gc.drawImage(image,0,0,wa2,ha2,toPixelX(xa),toPixelY(ya),(int)(wa*pixelScaleX),(int)(ha*pixelScaleY));
					}
			} catch (Exception e) { }
		}
	}

	// reads an attribute of a tag; text is searched, text2 supplies the value with its original case
	private static String findAttribute(String text, String text2, String attribute, String defValue)
	{
		String result=defValue;
		// The text is padded with spaces, angle brackets become spaces, and "attr " becomes
		// "attr", so both `type = "A"` and `type="A"` are found as ` type=`.
		String uc=Strings.replaceAll2(Strings.replaceAll2(Strings.replaceAll2(" "+text+" ","<"," "),">"," ")," "+attribute+" "," "+attribute);
		String uc2=Strings.replaceAll2(Strings.replaceAll2(Strings.replaceAll2(" "+text2+" ","<"," "),">"," ")," "+attribute+" "," "+attribute);
		int q=uc.indexOf(" "+attribute+"=");
		if (q>=0)
		{
			// An attribute that is present yields at least "", and an absent one yields defValue.
			// A quoted value ends at its matching quote, an unquoted one at a space. Characters
			// are copied from text2 at the same positions, so both strings must line up character
			// for character. Example: `<ol start=3 type="a">` gives start "3" and type "a".
			result="";
			q+=(" "+attribute+"=").length();
			char terminator=' ';
			while ((q<uc.length())&&(uc.charAt(q)==' ')) q++;
			if ((q<uc.length())&&(uc.charAt(q)=='"'))
			{
				q++;
				terminator='"';
			}
			if ((q<uc.length())&&(uc.charAt(q)=='\''))
			{
				q++;
				terminator='\'';
			}
			while ((q<uc.length())&&(uc.charAt(q)!=terminator)) result+=new String(new char[] { uc2.charAt(q++) });
		}
		return result;
	}

	private static String getAttribute(String text, String attribute, String defValue)
	{
		// The value is copied from the lower-cased text, so it comes back in lower case; callers
		// use it only for numeric attributes.
		return findAttribute(text,text.toLowerCase(),attribute,defValue);
	}

	/**
	 * Splits text into ControlLayout tokens (words, spaces, "\r" breaks, and fixedSize tokens for
	 * tags) and measures them in millimetres as screen pixels*25.4/screenDpi. Example: 48 pixels
	 * at 96 dpi is 12.7 mm. Only text starting with <html> or <HTML> is parsed as markup;
	 * elsewhere '<' is ordinary text. Tabs become four spaces. When contentWidth is given, it
	 * receives the summed width of all words.
	 */
	private static ArrayList wrapText(String originalText, int breakOption, double width, FontData[] options, double[] contentWidth, double indent, Properties properties, double lineSpacing, double characterSpacing)
	{
		int q,q2;
		boolean html=(originalText.startsWith("<html>")||originalText.startsWith("<HTML>"));
		int bold=0;
		int italic=0;
		int underline=0;
		Font font=loadFont(Display.getDefault(),options,false);
		double spaceWidth=25.4*LocalisedUi.renderTextCached(font," ").x/screenDpi.x;
		double width2=width-indent*2.0;
		double width3=0.0;

		String text=originalText;
		text=Strings.replaceAll2(text,"\t","    ");
		String word;
		double advance;

		Point du;

		ArrayList list=new ArrayList();

		q=0;
		while (q<text.length())
		{
			q2=0;
			char c=text.charAt(q);
			// In markup, a line break and the whitespace after it become one space token, which is
			// dropped at the start and after another space. In plain text, "\r" or "\r\n" becomes
			// a break token.
			if (c=='\r')
			{
				q2++;
				if ((q+1<text.length())&&(text.charAt(q+1)=='\n')) q2++;
				while ((html)&&(q+q2<text.length())&&((text.charAt(q+q2)==' ')||(text.charAt(q+q2)=='\r')||(text.charAt(q+q2)=='\n'))) q2++;
				if ((html)&&(list.size()==0))
				{
					q+=q2;
					continue;
				}
				if ((html)&&(((ControlLayout)list.get(list.size()-1)).name.startsWith(" ")))
				{
					q+=q2;
					continue;
				}
			}
				else if (c==' ')
				{
					q2++;
					while ((html)&&(q+q2<text.length())&&((text.charAt(q+q2)==' ')||(text.charAt(q+q2)=='\r')||(text.charAt(q+q2)=='\n'))) q2++;
				}
					else
					{
						if ((html)&&(c=='<'))
						{
							while ((q+q2<text.length())&&(text.charAt(q+q2)!='>')) q2++;
							if ((q+q2<text.length())&&(text.charAt(q+q2)=='>')) q2++;
							String tag=text.substring(q,q+q2);
							String tag2=tag.toLowerCase();
							q+=q2;
							int p=0;
							if (tag2.equals("<br>"))
							{
								// <br> adds a plain break and swallows the whitespace after it.
								list.add(new ControlLayout("\r"));
								while ((html)&&(q<text.length())&&((text.charAt(q)==' ')||(text.charAt(q)=='\r')||(text.charAt(q)=='\n'))) q++;
							}
							if (tag2.equals("<bl>")) list.add(new ControlLayout("bl",true));
							if (tag2.equals("<b>")) list.add(new ControlLayout("b",true));
							if (tag2.equals("</b>")) list.add(new ControlLayout("/b",true));
							if (tag2.equals("<i>")) list.add(new ControlLayout("i",true));
							if (tag2.equals("</i>")) list.add(new ControlLayout("/i",true));
							if (tag2.equals("<u>")) list.add(new ControlLayout("u",true));
							if (tag2.equals("</u>")) list.add(new ControlLayout("/u",true));
							// A list opener needs a break before it unless the last non-space
							// token is already a plain break. type goes into fontName, start into
							// scale, and indent into margin, converted from points to millimetres:
							// the default 20 gives 25.4*20/72, about 7.06. width2 shrinks by the
							// indent so words wrap inside it.
							if ((tag2.equals("<ol>"))||(tag2.startsWith("<ol ")))
							{
								boolean needBR=false;
								int m=list.size()-1;
								while (m>=0)
								{
									ControlLayout c2=(ControlLayout)list.get(m);
									if (c2.name.startsWith(" ")) { m--; continue; }
									if ((c2.fixedSize)||(!c2.name.equals("\r"))) needBR=true;
									break;
								}
								if (needBR) list.add(new ControlLayout("\r"));
								ControlLayout c2=new ControlLayout("ol",true);
								c2.fontName=findAttribute(tag2,tag,"type","1");
								c2.scale=Integer.parseInt(getAttribute(tag2,"start","1"));
								c2.margin=25.4*Double.parseDouble(getAttribute(tag2,"indent","20"))/72.0;
								c2.label=findAttribute(tag2,tag,"sep",")");
								list.add(c2);
								width2-=c2.margin;
							}
							if ((tag2.equals("<ul>"))||(tag2.startsWith("<ul ")))
							{
								boolean needBR=false;
								int m=list.size()-1;
								while (m>=0)
								{
									ControlLayout c2=(ControlLayout)list.get(m);
									if (c2.name.startsWith(" ")) { m--; continue; }
									if ((c2.fixedSize)||(!c2.name.equals("\r"))) needBR=true;
									break;
								}
								if (needBR) list.add(new ControlLayout("\r"));
								ControlLayout c2=new ControlLayout("ul",true);
								c2.fontName=findAttribute(tag2,tag,"type","disk");
								if (c2.fontName.equals("disk")) c2.fontName=" \u25cf";
								if (c2.fontName.equals("circle")) c2.fontName=" \u25cb";
								if (c2.fontName.equals("square")) c2.fontName=" \u25a0";
								c2.margin=25.4*Double.parseDouble(getAttribute(tag2,"indent","20"))/72.0;
								c2.label="";
								list.add(c2);
								width2-=c2.margin;
							}
							// The closer carries the negated margin of the most recent opener of
							// the same kind, so subtracting it restores width2 and the indent in
							// layoutLines.
							if ((tag2.equals("</ol>"))||(tag2.equals("</ul>")))
							{
								ControlLayout c2=new ControlLayout(tag2.equals("</ol>") ? "/ol" : "/ul",true);
								String listType=tag2.equals("</ol>") ? "ol" : "ul";
								c2.margin=0.0;
								for (int m=list.size()-1; m>=0; m--)
								{
									ControlLayout c2end=(ControlLayout)list.get(m);
									if ((!c2end.fixedSize)||(!c2end.name.equals(listType))) continue;
									c2.margin=-c2end.margin;
									break;
								}
								list.add(c2);
								width2-=c2.margin;
							}
							// An item starts a new line unless it directly follows a plain break
							// or a list opener.
							if ((tag2.equals("<li>"))||(tag2.startsWith("<li ")))
							{
								boolean needBR=true;
								int m=list.size()-1;
								while (m>=0)
								{
									ControlLayout c2=(ControlLayout)list.get(m);
									if (c2.name.startsWith(" ")) { m--; continue; }
									if ((!c2.fixedSize)&&(c2.name.equals("\r"))) needBR=false;
									if ((c2.fixedSize)&&(c2.name.equals("ol"))) needBR=false;
									if ((c2.fixedSize)&&(c2.name.equals("ul"))) needBR=false;
									break;
								}
								if (needBR) list.add(new ControlLayout("\r"));
								ControlLayout c2=new ControlLayout("li",true);
								c2.margin=0.0;
								// Walks back to the enclosing list. Closers passed on the way
								// raise relLevel and openers lower it; items count only at level
								// 1, and 0 means the enclosing opener was reached. The number is
								// the earlier items plus start. Example: with start 3 the third
								// item gives 5 for type "1", "E" for "A" and "V" for "I"; 14 in
								// Roman gives "XIV".
								int itemCount=0;
								int relLevel=1;
								// walk back to the enclosing list, counting its items
								for (m=list.size()-1; m>=0; m--)
								{
									ControlLayout c3=(ControlLayout)list.get(m);
									if ((c3.fixedSize)&&(c3.name.equals("li")))
										if (relLevel==1) itemCount++;
									if ((c3.fixedSize)&&((c3.name.equals("/ol"))||(c3.name.equals("/ul")))) relLevel++;
									if ((c3.fixedSize)&&((c3.name.equals("ol"))||(c3.name.equals("ul")))) relLevel--;
									if (relLevel!=0) continue;
									c2.margin=-c3.margin;
									c2.fontName=c3.fontName;
									c2.label=c3.label;
									itemCount+=((int)c3.scale-1);
									if (c3.name.equals("ol"))
									{
										if ((c2.fontName.equals("i"))||(c2.fontName.equals("I")))
										{
											itemCount+=1;
											c2.fontName="";
											while (itemCount>=10)
											{
												c2.fontName+="X";
												itemCount-=10;
											}
											if (itemCount==1) c2.fontName+="I";
											if (itemCount==2) c2.fontName+="II";
											if (itemCount==3) c2.fontName+="III";
											if (itemCount==4) c2.fontName+="IV";
											if (itemCount==5) c2.fontName+="V";
											if (itemCount==6) c2.fontName+="VI";
											if (itemCount==7) c2.fontName+="VII";
											if (itemCount==8) c2.fontName+="VIII";
											if (itemCount==9) c2.fontName+="IX";
											if (c3.fontName.equals("i")) c2.fontName=c2.fontName.toLowerCase();
										}
											else if (c2.fontName.equals("1")) c2.fontName=Integer.toString(itemCount+1);
												else c2.fontName=new String(new char[] { (char)(c2.fontName.charAt(0)+itemCount) });
									}
									break;
								}
								list.add(c2);
							}
							if (tag2.equals("<head>"))
							{
								while ((q+p<text.length())&&(!text.substring(q,q+p).toLowerCase().endsWith("</head>"))) p++;
								q+=p;
							}
							continue;
						}
							else
							{
								while (q+q2<text.length())
								{
									if (text.charAt(q+q2)==' ') break;
									if (text.charAt(q+q2)=='\r') break;
									if ((html)&&(text.charAt(q+q2)=='<')) break;
									// breakOption 2 makes every character its own token, so a line
									// may break anywhere. breakOption 1 cuts a word where it would
									// pass width2, splitting overlong words across lines.
									// breakOption 0 keeps whole words.
									if ((breakOption==2)&&(q2>0)) break;
									if (breakOption==1)
									{
										word=text.substring(q,q+q2+1);
										// This measurement uses the font loaded at the start; bold
										// and italic tags only take effect in the second pass
										// below.
										advance=25.4*LocalisedUi.renderTextCached(font,word).x/screenDpi.x;
										if (characterSpacing>0.0) advance+=word.length()*spaceWidth*characterSpacing;
										if (advance>width2) break;
									}
									q2++;
								}
							}
					}
			while (q2<=0) q2=1;
			// At least one character is always consumed, so a first character already wider than
			// width2 still lets the scan move on.
			word=text.substring(q,q+q2);
			if (html) word=Strings.replaceAll2(Strings.replaceAll2(word,"\r"," "),"\n"," ");
			if ((html)&&(word.charAt(0)==' ')) word=" ";
			if (word.length()>0) list.add(new ControlLayout(word));
			q+=q2;
		}

		for (int i=0; i<list.size(); i++)
		{
			ControlLayout c=(ControlLayout)list.get(i);
			du=LocalisedUi.renderTextCached(font,c.name);
			c.height=25.4*du.y/screenDpi.y;
			// A non-negative lineSpacing gives every line a fixed advance; a negative one uses the
			// token's own text height. This parameter hides the static field of the same name.
			if (lineSpacing>=0.0) c.top=lineSpacing;
				else c.top=c.height;
			c.left=0.0;
			if (c.fixedSize)
			{
				// Bold, italic and underline are nesting counters. The font is only rebuilt when a
				// counter moves to or from 0, and the new style comes from the bold and italic
				// counters only.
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
					FontData[] options2=font.getFontData();
					options2[0].setStyle((bold>0 ? SWT.BOLD : SWT.NORMAL)|(italic>0 ? SWT.ITALIC : SWT.NORMAL));
					// The old font is released before the styled one is loaded; cached screen
					// fonts stay alive in fontCache.
					releaseFont(Display.getDefault(),font,false);
					font=loadFont(Display.getDefault(),options2,false);
				}
			}
				else
				{
					// offset of each character within the word
					c.values=new double[c.name.length()];
					StringBuffer buffer=new StringBuffer(" ");
					// values holds each character's left offset within the word, character spacing
					// included, and left ends as the whole word width. Characters are measured one
					// at a time through the one-character buffer.
					for (int j=0; j<c.name.length(); j++)
					{
						char ch=c.name.charAt(j);
						if (ch=='\r') break;
						c.values[j]=c.left;
						buffer.setCharAt(0,ch);
						du=LocalisedUi.renderTextCached(font,buffer.toString());
						c.left+=25.4*du.x/screenDpi.x;
						if (characterSpacing>0.0) c.left+=spaceWidth*characterSpacing;
					}
					// Break tokens add nothing to the summed width.
					if (c.name.charAt(0)!='\r') width3+=c.left;
				}
		}
		releaseFont(Display.getDefault(),font,false);
		if (contentWidth!=null) contentWidth[0]=width3;
		return list;
	}

	/**
	 * Shifts the tokens from top (inclusive) to bottom (exclusive) for align 1 centre, 2 right or
	 * 3 justify; left is the width already used on the line. A bottom past the end of the list
	 * counts as a line not ended by a break.
	 */
	private static void justifyLine(ArrayList list, int align, double left, double width, int top, int bottom)
	{
		String lastName=" ";
		try { lastName=((ControlLayout)list.get(bottom)).name; } catch (Exception e) { }
		// A justified line ended by a hard break stays left-aligned, like the last line of a
		// paragraph.
		if ((align==3)&&(bottom-1>=0)&&(lastName.charAt(0)=='\r')) align=0;
		// Except under right alignment, a trailing space token on a wrapped line is not counted as
		// used width.
		if ((align!=2)&&(bottom-1>=0)&&(lastName.charAt(0)!='\r'))
		{
			ControlLayout c=(ControlLayout)list.get(bottom-1);
			if (c.name.startsWith(" "))
			{
				left=left-c.left;
				bottom--;
			}
			if (left<0.0) left=0.0;
		}
		double gap=width-left;
		if (align==1) gap/=2.0;
		// Justify counts the gaps between words and moves the k-th following word by k shares.
		// Example: 6 mm spare and three words give 3 mm per gap, so the second word moves 3 and
		// the third 6.
		if (align==3)
		{
			// spread the remaining gap between the words of the line
			int spaces=0;
			boolean first=false;
			for (int i=top; i<bottom; i++)
			{
				ControlLayout c=(ControlLayout)list.get(i);
				if ((!c.fixedSize)&&(!c.name.startsWith(" ")))
				{
					while ((i+1<bottom)&&((c.fixedSize)||(!c.name.startsWith(" ")))) c=(ControlLayout)list.get(++i);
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
					ControlLayout c=(ControlLayout)list.get(i);
					if ((!c.fixedSize)&&(!c.name.startsWith(" ")))
					{
						while ((c.fixedSize)||(!c.name.startsWith(" ")))
						{
							if (first) c.spacing+=perSpace*space;
							if (i+1>=bottom) break;
							i++;
							c=(ControlLayout)list.get(i);
						}
						if (first) space++;
						first=true;
					}
				}
			}
			if (top+1<bottom)
			{
				ControlLayout c=(ControlLayout)list.get(bottom-1);
			}
			return;
		}
		if (align!=0)
			for (int i=top; i<bottom; i++)
			{
				ControlLayout c=(ControlLayout)list.get(i);
				c.spacing+=gap;
			}
		if (align==2)
		{
			ControlLayout c=(ControlLayout)list.get(bottom-1);
		}
	}

	/**
	 * Stores each token's x in spacing and its line y in padding, and returns the height from
	 * baseY to the bottom of the last line. element holds the current list indent.
	 */
	private static double layoutLines(ArrayList list, int align, int breakOption, int charsPerLine, double baseX, double baseY, double width, double indent)
	{
		boolean isFirst=false;
		double element=0.0;
		// Without fixed character cells, the indent is taken from both sides; a negative remainder
		// becomes 0.1 so wrapping still has a width.
		if (charsPerLine<=0)
		{
			baseX+=indent;
			width-=2.0*indent;
			if (width<0.0) width=0.1;
		}
		double width2=width;
		double top=baseY;
		double bottom=0.0;
		double x=baseX;
		double y=baseY;
		int start=0;
		ControlLayout c;
		for (int i=0; i<list.size(); i++)
			if ((c=(ControlLayout)list.get(i)).fixedSize)
			{
				if (c.name.equals("bl"))
				{
					justifyLine(list,align,x-baseX,width2,start,i);
					x=baseX+element;
					y+=c.top;
					start=i+1;
					if (align==3) isFirst=true;
				}
				if ((c.name.equals("ol"))||(c.name.equals("ul")))
				{
					element+=c.margin;
					x=baseX+element;
				}
				if ((c.name.equals("/ol"))||(c.name.equals("/ul")))
				{
					element+=c.margin;
					x=baseX+element;
				}
				if (c.name.equals("li"))
				{
					x=baseX+element;
					start=i+1;
					// The marker goes at the list indent plus the item's negative margin, so it
					// hangs in the indent to the left of the item text.
					c.spacing=x+c.margin;
					c.padding=y;
				}
			}
				else if (c.name.charAt(0)=='\r')
				{
					justifyLine(list,align,x-baseX,width2,start,i);
					x=baseX+element;
					y+=c.top;
					start=i+1;
					bottom=y-top+c.top;
					isFirst=false;
				}
					else
					{
						// fixed character cells
						if (charsPerLine>0)
						{
							// With characters per line, each character gets a cell of
							// width/charsPerLine and is centred in it. Example: width 50 and 10
							// cells give 5 mm cells, and a 3 mm character sits 1 mm into its cell.
							double left2=c.left;
							c.left=0.0;
							double w2=width/charsPerLine;
							if (c.values!=null)
								for (int i2=0; i2<c.name.length(); i2++)
								{
									double w3;
									if (i2+1<c.name.length()) w3=c.values[i2+1]-c.values[i2];
										else w3=left2-c.values[i2];
									c.values[i2]=c.left+(w2-w3)/2.0;
									c.left+=w2;
								}
						}
						// Wraps only when breakOption is not 0 and the token is not the first on
						// its line, so a token wider than the line is still placed.
						if ((breakOption!=0)&&(x+c.left>baseX+width)&&(i> start))
						{
							justifyLine(list,align,x-baseX,width2,start,i);
							x=baseX+element;
							y+=c.top;
							start=i;
							if (align==3) isFirst=true;
						}
						c.spacing=x;
						c.padding=y;
						bottom=y-top+c.top;

						// Under justify, a space token that would start a wrapped line is skipped
						// and takes no width.
						if ((!isFirst)||(!c.name.equalsIgnoreCase(" "))||(start!=i)) x+=c.left; else { start++; isFirst=false; }
					}
		// The final line is aligned for every mode except justify, which leaves it left-aligned.
		if ((start<list.size())&&(align!=3)) justifyLine(list,align,x-baseX,width2,start,list.size());
		return bottom;
	}

	/**
	 * Nothing is drawn when the box lies wholly above or below the current clip. Otherwise the
	 * clip is narrowed to the box and restored at the end, even after an exception.
	 */
	private void drawText(GC gc, double x, double y, double width, double height, String originalText, int align, int verticalAlign, int charsPerLine, int breakOption, int decoration, int color, Setting font, double indent, double lineSpacing, double characterSpacing, double outlineWidth)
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
			if (clipRegion!=null)
			{
				if (toPixelY(top)>clipRegion.y+clipRegion.height) return;
				if (toPixelY(top)+(int)(h*pixelScaleY)<clipRegion.y) return;
			}
			gc.setClipping(toPixelX(left),toPixelY(top),(int)(w*pixelScaleX),(int)(h*pixelScaleY));
			Color textFgColor=toColor(color);
			gc.setForeground(textFgColor);
			double[] wdth=new double[1];
			ArrayList list=wrapText(originalText,breakOption,width,font.options,wdth,indent,properties,lineSpacing,characterSpacing);
			double bottom=layoutLines(list,align,breakOption,charsPerLine,x,y,width,indent);
			double offset=PageLayout.lineSpacing;
			double q3=0.0;
			try { q3=((ControlLayout)list.get(0)).top-((ControlLayout)list.get(0)).height; } catch (Exception e)  { }
			// Vertical align 0 leaves lineSpacing above the text, 1 centres it, and 2 ends it
			// lineSpacing above the bottom. q3 corrects for the first line's advance differing
			// from its text height.
			if (verticalAlign==1) offset=(height-bottom+q3)/2.0;
			if (verticalAlign==2) offset=height-PageLayout.lineSpacing-bottom+q3;
			ControlLayout c,c2;
			double pdp=screenDpi.y/25.4;
			// scale the font to the output unless it is drawn on its own device
			int fontHeight=font.options[0].getHeight();
			// On the default display the font height is scaled by the zoom, scaleY over pixels per
			// millimetre. Example: at 96 dpi pdp is about 3.78, so scaleY 7.56 draws a 10 point
			// font at 20. The option heights are restored right after loading, since font.options
			// belongs to the setting.
			int size=(ownsGraphics ? fontHeight : (int)(fontHeight*scaleY/pdp));
			for (i=0; i<font.options.length; i++) font.options[i].setHeight(size);
			FontUtils.warmUp();
			Font tmp1=loadFont(graphics,font.options,ownsGraphics);
			for (i=0; i<font.options.length; i++) font.options[i].setHeight(fontHeight);
			Font tmp2=tmp1;
			gc.setFont(tmp2);
			Point du=gc.textExtent(" ");
			Point deviceDpi=graphics.getDPI();
			double spaceWidth=25.4*du.x/deviceDpi.x;
			// This pass applies the style tags only to record each word's metric in its own font,
			// converted to millimetres. The counters are reset before the drawing pass applies the
			// tags again.
			for (r=0; r<list.size(); r++)
			{
				c=(ControlLayout)list.get(r);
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
						FontData[] options2=tmp2.getFontData();
						options2[0].setStyle((bold>0 ? SWT.BOLD : SWT.NORMAL)|(italic>0 ? SWT.ITALIC : SWT.NORMAL));
						FontUtils.prepareFontData(options2);
						FontUtils.warmUp();
						gc.setFont(tmp1);
						if (tmp2!=tmp1) releaseFont(graphics,tmp2,ownsGraphics);
						tmp2=loadFont(graphics,options2,ownsGraphics);
						gc.setFont(tmp2);
					}
				}
					else
					{
						c.width=25.4*gc.getFontMetrics().getDescent()/deviceDpi.y;
					}
			}
			gc.setFont(tmp1);
			if (tmp2!=tmp1) releaseFont(graphics,tmp2,ownsGraphics);
			tmp2=tmp1;
			bold=0;
			italic=0;
			underline=0;
			boolean isNewBreak=true;
			double matchPadding;
			double maxHeight;
			double maxFont;

			// align the words of one line to a common baseline
			matchPadding=-9999.0;
			// Words whose padding matches within 0.01 share a line. angle shifts each word so
			// words in different fonts sit on one baseline.
			for (q=0; q<list.size(); q++)
				if (!(c=(ControlLayout)list.get(q)).fixedSize)
				{
					if (Math.abs(matchPadding-c.padding)>0.01)
					{
						matchPadding=c.padding;
						maxHeight=c.width;
						maxFont=c.top;
						for (q2=q+1; q2<list.size(); q2++) if (!(c2=(ControlLayout)list.get(q2)).fixedSize)
						{
							if (Math.abs(matchPadding-c2.padding)>0.01) break;
							maxHeight=Math.max(maxHeight,c2.width);
							maxFont=Math.max(maxFont,c2.top);
						}
						for (q2=q; q2<list.size(); q2++) if (!(c2=(ControlLayout)list.get(q2)).fixedSize)
						{
							if (Math.abs(matchPadding-c2.padding)>0.01) break;
							c2.angle=maxFont-c2.top-(maxHeight-c2.width);
						}
					}
				}
			for (q=0; q<list.size(); q++)
			{
				c=(ControlLayout)list.get(q);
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
						FontData[] options2=tmp2.getFontData();
						options2[0].setStyle((bold>0 ? SWT.BOLD : SWT.NORMAL)|(italic>0 ? SWT.ITALIC : SWT.NORMAL));
						FontUtils.prepareFontData(options2);
						FontUtils.warmUp();
						gc.setFont(tmp1);
						if (tmp2!=tmp1) releaseFont(graphics,tmp2,ownsGraphics);
						tmp2=loadFont(graphics,options2,ownsGraphics);
						gc.setFont(tmp2);
					}
					if (c.name.equals("li"))
					{
						gc.drawText(c.fontName+c.label,
								toPixelX(toScreenX(c.spacing)),
								toPixelY(toScreenY(c.padding+offset)),
								true);
					}
						continue;
				}
						else if (c.name.charAt(0)=='\r') { isNewBreak=true; continue; }

				if (c.name.charAt(0)!=' ') isNewBreak=false;
				if (c.values==null) continue;
				if ((decoration==1)&&(c.name.startsWith(" "))) continue;
				// After a break, isNewBreak stays set through the leading spaces, and under
				// justify those are not drawn.
				if ((align==3)&&(isNewBreak)) continue;
				for (r=0,r2=c.values.length-1; r<=r2; r++)
				{
					String s=c.name.substring(r,r+1);
					// When the font setting's intValue is not 0, every character but the last is
					// drawn with a space after it. For decoration 0 the last one gets a space too,
					// and under justify enough more to reach the next word on the same line.
					if (font.intValue!=0)
						if (r<r2) s+=" ";
							else if ((decoration==0)&&(q+1<list.size()))
							{
								boolean p=true;
								ControlLayout c3=(ControlLayout)list.get(q+1);
								if ((align==3)&&(c3.name.equals(" "))&&(q+2<list.size()))
								{
									ControlLayout c4=(ControlLayout)list.get(q+2);
									if (c.padding<c4.padding) p=false;
								}
								if ((p)&&(c.padding==c3.padding)&&(c3.name.charAt(0)!='\r'))
								{
									s+=" ";
									if (align==3)
									{
										double k=(c3.spacing-c.spacing-c.left);
										for (int j=0; j<(int)(k/spaceWidth); j++) s+=" ";
									}
								}
							}
					int gx=toPixelX(toScreenX(c.spacing+c.values[r]));
					int gy=toPixelY(toScreenY(c.padding+c.angle+offset));
					// outlined text is drawn as a path, plain text otherwise
					if (lineWidth>0)
					{
						// Outlined text is drawn as a Path with advanced graphics; if that throws,
						// the character falls through to plain drawing.
						try
						{
							gc.setAdvanced(true);
							gc.setAntialias(1);
							Path path=new Path(graphics);
							Font font2=gc.getFont();
							path.addString(s,gx,gy,font2);
							gc.drawPath(path);
							path.dispose();
							gc.setAdvanced(false);
							continue;
						} catch (Exception e) { }
					}
					gc.drawText(s,gx,gy,true);
				}
			}
			gc.setFont(tmp1);
			if (tmp2!=tmp1) releaseFont(graphics,tmp2,ownsGraphics);
			releaseFont(graphics,tmp1,ownsGraphics);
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

			double left2=toScreenX(element.x);
			double top2=toScreenY(element.y);
			double w2=(element.width*scaleX);
			double h2=(element.height*scaleY);
			double arcWidth=Setting.getDoubleValue(element.findEntry("arc width"));
			double arcHeight=Setting.getDoubleValue(element.findEntry("arc height"));
			// Arc sizes are capped at the element size.
			if (arcWidth>element.width) arcWidth=element.width;
			if (arcHeight>element.height) arcHeight=element.height;
			double scaledArcWidth=arcWidth*scaleX;
			double scaledArcHeight=arcHeight*scaleY;

			try { listBackground=(element.findEntry("list background").intValue!=0); } catch (Exception e)  { }

			if ((str=element.findEntry("class").stringValue).equals("Line"))
			{
				// Lines flagged as list background follow showBackgrounds; all other lines follow
				// showLines.
				if (listBackground)
				{
					if (!showBackgrounds) return;
				}
					else { if (!showLines) return; }
				int p2=element.findEntry("line style").intValue;
				lineWidth=(int)(element.findEntry("line width").doubleValue*scaleX);
				if (lineWidth<=0) lineWidth=1;
				// Only solid lines use the set width; other styles are drawn 1 pixel wide. line
				// style indexes lineStyles, so it must be 0 to 4.
				if (p2!=0) lineWidth=1;
				lineColor=Setting.getIntValueOr(element.findEntry("line color"), -1);
				if ((lineColor<0)||(lineColor>0xffffff)) return;
				Color fg=toColor(lineColor);
				gc.setForeground(fg);
				gc.setLineStyle(lineStyles[p2]);
				gc.setLineWidth(lineWidth);
				// slope 0 runs from top-left to bottom-right, anything else from bottom-left to
				// top-right.
				int slope=Setting.getIntValue(element.findEntry("line slope"));
				if (slope==0) gc.drawLine(toPixelX(left2),toPixelY(top2),toPixelX(left2)+(int)(w2*pixelScaleX),toPixelY(top2)+(int)(h2*pixelScaleY));
					else gc.drawLine(toPixelX(left2),toPixelY(top2)+(int)(h2*pixelScaleY),toPixelX(left2)+(int)(w2*pixelScaleX),toPixelY(top2));
				gc.setForeground(graphics.getSystemColor(SWT.COLOR_BLACK));
				fg.dispose();
			}
				else if (str.equals("Check box"))
				{
					if (!showCheckBoxes) return;
					int type=Setting.getIntValueOr(element.findEntry("type"), 2);
					double imageZoom=Setting.getDoubleValue(element.findEntry("image zoom"));
					// Only image check boxes (type 0) use the zoom. The box is 4 units square
					// times zoom, inset 1 unit from the chosen side or centred.
					if (type!=0) imageZoom=1.0;
					double x2=element.x;
					double y2=element.y;
					double box=4.0*imageZoom;
					double box2=4.0*imageZoom;
					int align2=Setting.getIntValueOr(element.findEntry("align"), 0);
					if (align2==2) x2+=element.width-box-1.0;
						else if (align2==1) x2+=(element.width-box)/2.0;
							else x2+=1.0;
					align2=Setting.getIntValueOr(element.findEntry("vertical align"), 0);
					if (align2==2) y2+=element.height-box2-1.0;
						else if (align2==1) y2+=(element.height-box2)/2.0;
							else y2+=1.0;
					double boxLeft=toScreenX(x2);
					double boxTop=toScreenY(y2);
					double boxW=(box*scaleX);
					double boxH=(box2*scaleY);
					int fg=Setting.getIntValueOr(element.findEntry("foreground color"), 0);
					int border2=Setting.getIntValueOr(element.findEntry("border"), 0);
					// Border 1 is 0.3 units wide and 2 is 0.6.
					double border=(border2==1 ? 0.3 : (border2==2 ? 0.6 : 0.0));
					int value=Setting.getIntValueOr(element.findEntry("value"), 0);
					drawImage(gc,
						Setting.getIntValueOr(element.findEntry("background color"), -1),
						x2,
						y2,
						box-border/4.0,
						box2-border/4.0,
						0.0,
						0.0,
						(type==0 ? Setting.getImage(element.findEntry(value!=0 ? "image - checked" : "image - unchecked")) : null),
						1.0,
						0
					);
					Color fg2=toColor(fg);
					gc.setForeground(fg2);
					fg2.dispose();
					gc.setLineStyle(SWT.LINE_SOLID);
					if ((border2>0.00001)&&(type!=0))
					{
						int borderWidth=(int)(border*scaleX);
						gc.setLineWidth(borderWidth);
						gc.drawRectangle(toPixelX(boxLeft)+borderWidth/2,toPixelY(boxTop)+borderWidth/2,(int)(boxW*pixelScaleX)-borderWidth,(int)(boxH*pixelScaleY)-borderWidth);
					}
					if ((value!=0)&&(type!=0))
					{
						// Types 1 and 2 draw a tick and the others a cross; types 1 and 3 use the
						// thin 0.3 stroke and the rest 0.7.
						gc.setLineWidth((int)(((type!=1)&&(type!=3) ? 0.7 : 0.3)*scaleX));
						int hr=(int)(1.2*scaleX);
						if ((type!=1)&&(type!=2))
						{
							// cross
							gc.drawLine(toPixelX(boxLeft)+hr,toPixelY(boxTop)+hr,
									toPixelX(boxLeft)+(int)(boxW*pixelScaleX)-hr,toPixelY(boxTop)+(int)(boxH*pixelScaleY)-hr);
							gc.drawLine(toPixelX(boxLeft)+hr,toPixelY(boxTop)+(int)(boxH*pixelScaleY)-hr,
									toPixelX(boxLeft)+(int)(boxW*pixelScaleX)-hr,toPixelY(boxTop)+hr);
						}
							else
							{
								// tick
								gc.drawLine(toPixelX(boxLeft)+hr,toPixelY(boxTop)+(int)(boxH*pixelScaleY)/2,
										toPixelX(boxLeft)+2*(int)(boxW*pixelScaleX)/5,toPixelY(boxTop)+(int)(boxH*pixelScaleY)-hr);
								gc.drawLine(toPixelX(boxLeft)+2*(int)(boxW*pixelScaleX)/5,toPixelY(boxTop)+(int)(boxH*pixelScaleY)-hr,
										toPixelX(boxLeft)+(int)(boxW*pixelScaleX)-hr,toPixelY(boxTop)+hr);
							}
					}
				}
					else
					{
						// Combo boxes and text fields follow showCheckBoxes.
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
						double size2=Setting.getDoubleValue(element.findEntry("border width"));
						lineWidth=(int)(Setting.getDoubleValue(element.findEntry("border width"))*scaleX);
						// The border only takes space when it is solid and its colour lies in
						// 0..0xffffff. Otherwise size2 is 0, and text and background use the full
						// box.
						if ((lineWidth<=0)||(lineStyle!=0))
						{
							lineWidth=1;
							size2=0.0;
						}
						lineColor=Setting.getIntValueOr(element.findEntry("border color"), -1);
						if ((lineColor<0)||(lineColor>0xffffff)) size2=0.0;
						drawImage(gc,
								Setting.getIntValueOr(element.findEntry("background color"), -1),
								element.x+size2/6.0,
								element.y+size2/6.0,
								element.width-size2/4.0,
								element.height-size2/4.0,
								arcWidth,
								arcHeight,
								Setting.getImage(element.findEntry("image")),
								Setting.getDoubleValue(element.findEntry("image zoom")),
								Setting.getIntValue(element.findEntry("image location"))
						);
						// extra lines as "x;y;width;height;line width;" groups
						String t=Setting.getStringValue(element.findEntry("_lines"));
						// Every group needs all five semicolons. "0;5;20;0;0.3;" draws a 20-unit
						// horizontal line at y 5 with width 0.3. A malformed group stops the
						// remaining lines.
						if (t.length()>0)
							try
							{
								int p3=0;
								int c;
								gc.setLineStyle(SWT.LINE_SOLID);
								while (p3<t.length())
								{
									c=p3;
									while (t.charAt(c)!=';') c++;
									double x=toScreenX(Double.parseDouble(t.substring(p3,c)));
									p3=c+1;
									c=p3;
									while (t.charAt(c)!=';') c++;
									double y=toScreenY(Double.parseDouble(t.substring(p3,c)));
									p3=c+1;
									c=p3;
									while (t.charAt(c)!=';') c++;
									double w3=(Double.parseDouble(t.substring(p3,c))*scaleX);
									p3=c+1;
									c=p3;
									while (t.charAt(c)!=';') c++;
									double h3=(Double.parseDouble(t.substring(p3,c))*scaleY);
									p3=c+1;
									c=p3;
									while (t.charAt(c)!=';') c++;
									double lw2=Double.parseDouble(t.substring(p3,c));
									p3=c+1;
									gc.setLineWidth((int)(lw2*scaleX));
									gc.drawLine(toPixelX(x),toPixelY(y),toPixelX(x)+(int)(w3*pixelScaleX),toPixelY(y)+(int)(h3*pixelScaleY));
								}
							} catch (Exception e) { }
						str=Setting.getStringValue(element.findEntry("text"));
						int type=Setting.getIntValueOr(element.findEntry("type"), 0);
						// Type 2 shows one asterisk per character in place of the text.
						if (type==2)
						{
							int l=str.length();
							str="";
							for (int i=0; i<l; i++) str=str+"*";
						}
						int num2;
						// 0 lines counts as -1, and the default -5 gives a negative line distance,
						// so lines keep their natural height. Example with 4 lines: height 20, no
						// border and lineSpacing 0.4 give (20-0.8)/4 = 4.8 per line.
						if ((num2=Setting.getIntValueOr(ElementFactory.getProperty(element, "number of lines"), -5))==0) num2=-1;
						if (str.length()>0) drawText(gc,element.x+size2,
																element.y+size2,
																element.width-2*size2,
																element.height-2*size2,
																str,
																Setting.getIntValueOr(ElementFactory.getProperty(element, "text align"), 0),
																Setting.getIntValueOr(ElementFactory.getProperty(element, "vertical text align"), 0),
																Setting.getIntValueOr(ElementFactory.getProperty(element, "characters per line"), -1),
																Setting.getIntValueOr(ElementFactory.getProperty(element, "break"), 1),
																Setting.getIntValueOr(ElementFactory.getProperty(element, "decoration"), 0),
																Setting.getIntValueOr(ElementFactory.getProperty(element, "text color"), 0),
																ElementFactory.getProperty(element, "font"),
																Setting.getDoubleValueOr(ElementFactory.getProperty(element, "indentation"), defaultIndent),
																Setting.getDoubleValueOr(ElementFactory.getProperty(element, "line distance"), Math.max(0.0, element.height-2*size2-2*lineSpacing)/num2),
																Setting.getDoubleValueOr(ElementFactory.getProperty(element, "character spacing"), 0.0),
																Setting.getDoubleValueOr(ElementFactory.getProperty(element, "font outline"), -1.0));
						// The border is drawn after the text and inset by half its line width, so
						// the stroke stays inside the box.
						if ((lineColor>=0)&&(lineColor<=0xffffff))
						{
							Color fg=toColor(lineColor);
							gc.setForeground(fg);
							gc.setLineStyle(lineStyles[lineStyle]);
							gc.setLineWidth(lineWidth);
							gc.drawRoundRectangle(toPixelX(left2)+lineWidth/2,toPixelY(top2)+lineWidth/2,(int)(w2*pixelScaleX)-lineWidth+1,(int)(h2*pixelScaleY)-lineWidth+1,(int)(scaledArcWidth*pixelScaleX),(int)(scaledArcHeight*pixelScaleY));
							gc.setForeground(graphics.getSystemColor(SWT.COLOR_BLACK));
							fg.dispose();
						}
					}
			if ((markIt)&&(element.marked))
			{
				// The selection mark is drawn 2 pixels outside the box.
				Color mark=toColor(element.markColor);
				gc.setForeground(mark);
				gc.setLineStyle(SWT.LINE_SOLID);
				gc.setLineWidth(1);
				gc.drawRoundRectangle(toPixelX(left2)-2,toPixelY(top2)-2,(int)(w2*pixelScaleX)+4,(int)(h2*pixelScaleY)+4,4,4);
				gc.setForeground(graphics.getSystemColor(SWT.COLOR_BLACK));
				mark.dispose();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Maps this section into view. The vertical translation removes the slice's offset into the
	 * element and adds its page position.
	 */
	public final void paint(GC gc, double x, double y, double scaleX, double scaleY, boolean markIt)
	{
		if (graphics==null)
		{
			graphics=Display.getDefault();
			ownsGraphics=false;
		}
		translateX=offsetX-x+0.0+marginLeft;
		this.scaleX=scaleX;
		translateY=offsetY-sliceTop+pageY+marginTop;
		this.scaleY=scaleY;
		double documentWidth=1.0;
		double documentHeight=1.0;
		try { documentWidth=element.parent.findEntry("width").doubleValue; } catch (Exception e)  { }
		try { documentHeight=element.findEntry("height").doubleValue; } catch (Exception e)  { }
		if (renderedWidth<0.0) renderedWidth=documentWidth;
		// Clips to the body band from firstY down totalHeight, so a slice never draws into the
		// header or footer. Header and footer sections keep firstY 0 and totalHeight 9999.
		int clipTop=toPixelY(firstY*this.scaleY);
		gc.setClipping(0,clipTop,toPixelX(toScreenX(0.0))+(int)(pixelScaleX*(element.width*this.scaleX))+1,(int)(pixelScaleY*(totalHeight*this.scaleY)));
		int backColor=Setting.getIntValueOr(element.findEntry("background color"), -1);
		// A white background is treated as none.
		if (backColor==0xffffff) backColor=-1;
		drawImage(gc,
					(showBackgrounds ? backColor : -1),
					0.0,
					0.0,
					element.width,
					element.height,
					0.0,
					0.0,
					(showBackgrounds ? Setting.getImage(element.findEntry("image")) : null),
					Setting.getDoubleValue(element.findEntry("image zoom")),
					Setting.getIntValue(element.findEntry("image location"))
		);
		for (int q=0; q<element.children.size(); q++)
		{
			TreeNode element=(TreeNode)this.element.children.get(q);
			// currentElement is not drawn in this pass.
			if (element!=currentElement) drawElement(gc,element,false);
		}
		// blank out the part beyond the rendered width
		if (documentWidth>renderedWidth)
		{
			gc.setBackground(graphics.getSystemColor(SWT.COLOR_WHITE));
			// documentWidth comes from the parent's "width" and is 1 when unset.
			gc.fillRectangle(toPixelX(toScreenX(renderedWidth)),toPixelY(toScreenY(0.0)),(int)(pixelScaleX*(1.0+documentWidth*this.scaleX)),(int)(pixelScaleY*(1.0+documentHeight*this.scaleY)));
		}
		gc.setClipping((Rectangle)null);
	}

}
