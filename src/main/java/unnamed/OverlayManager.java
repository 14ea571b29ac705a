/*
 * Creates the overlay widgets on the window's overlay panel, keeps them in one list and positions
 * them. Layout splits the widgets by whether they carry a bubble icon: those without one are
 * placed in a column, those with one are hidden and each gets a bubble in a row, and one active
 * widget is placed below the column. init must run once before the layout, bubble and widget
 * getters are useful, since it builds the list, adds each widget, lays out, creates the bubbles
 * and registers a resize listener. select swaps the active widget and lays out again.
 * updateVisibility refreshes the zoom, scroll, navigator and thumbnail widgets when they are
 * visible.
 */
package unnamed;

import gui.swing.OverlayPanel;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

public final class OverlayManager {
   private ArrayList widgets;
   private ZoomWidget zoomWidget;
   private ScrollWidget scrollWidget;
   private PageWidget pageWidget;
   private ToolbarWidget toolbarWidget;
   private StatusWidget statusWidget;
   private SidebarWidget sidebarWidget;
   private NavigatorWidget navigatorWidget;
   private ThumbnailWidget thumbnailWidget;
   /**
    * Package-visible; the widget placed below the column and made visible on each layout, which is
    * the status widget once init has run.
    */
   OverlayWidget activeWidget;
   final SketcherApp context;
   /**
    * Running y during layout; after layoutWidgets it holds the y at which the active widget was
    * placed.
    */
   int nextY;
   final int margin;
   /**
    * Bubbles in widget order, one per widget with a bubble icon; filled by createBubbles, and
    * removeBubble dismisses entries without taking them out.
    */
   private final ArrayList bubbles;
   private int barX = 0;
   /**
    * Reused by every getBounds call, so a rectangle returned earlier changes when getBounds is
    * called again.
    */
   private final Rectangle bounds = new Rectangle();
   final OverlayPanel container;

   public final int getBarX() {
      return this.barX;
   }

   public OverlayManager(SketcherApp context) {
      this.context = context;
      this.container = context.getWindowHost().getOverlayPanel();
      this.margin = 10;
      this.bubbles = new ArrayList();
   }

   public final Rectangle getBounds() {
      // The bar is anchored at the panel's bottom-right corner, 52 pixels tall and 52 per bubble
      // plus 30 wide; with three bubbles on an 800 by 600 panel it spans x 614 to 800 and y 548 to
      // 600.
      int barWidth = 52 * this.bubbles.size();
      this.bounds.setFrame(this.container.getWidth() - barWidth - 30, this.container.getHeight() - 52, barWidth + 30, 52.0D);
      return this.bounds;
   }

   public final void init() {
      // widgets is null until this line, so layoutWidgets and getWidgets need init first; the
      // order of the calls below sets both the column order and the bubble order.
      this.widgets = new ArrayList(6);
      this.addWidget(this.zoomWidget = new ZoomWidget(this.context));
      this.addWidget(this.scrollWidget = new ScrollWidget(this.context));
      this.addWidget(this.thumbnailWidget = new ThumbnailWidget(this.context));
      this.addWidget(this.navigatorWidget = new NavigatorWidget(this.context));
      this.addWidget(this.pageWidget = new PageWidget(this.context));
      this.addWidget(new InspectorWidget(this.context));
      this.addWidget(this.statusWidget = new StatusWidget(this.context));
      // Set as soon as the status widget exists, so the first layoutWidgets call has an active
      // widget to place.
      this.activeWidget = this.statusWidget;
      this.addWidget(new ElementWidget(this.context));
      this.addWidget(this.toolbarWidget = new ToolbarWidget(this.context));
      this.addWidget(new PaletteWidget(this.context));
      this.addWidget(this.sidebarWidget = new SidebarWidget(this.context));
      this.addWidget(new SettingsWidget(this.context));
      // Layout runs before the bubbles are built; widgets with a bubble icon are hidden by it.
      this.layoutWidgets();
      this.createBubbles();
      // The widgets keep to the right edge when the board is resized.
      this.container.addComponentListener(new java.awt.event.ComponentAdapter() {
         public void componentResized(java.awt.event.ComponentEvent e) {
            layoutWidgets();
         }
      });
   }

   private void addWidget(OverlayWidget widget) {
      // initialize and updateLayout run before the widget enters the list that layoutWidgets and
      // createBubbles walk.
      this.context.getWindowHost().getOverlayPanel().add(widget);
      widget.initialize();
      widget.updateLayout();
      this.widgets.add(widget);
   }

   public final StatusWidget getStatusWidget() {
      return this.statusWidget;
   }

   public final SidebarWidget getSidebarWidget() {
      return this.sidebarWidget;
   }

   public final OverlayWidget getActiveWidget() {
      return this.activeWidget;
   }

   public final PageWidget getPageWidget() {
      return this.pageWidget;
   }

   public final ToolbarWidget getToolbarWidget() {
      return this.toolbarWidget;
   }

   public final NavigatorWidget getNavigatorWidget() {
      return this.navigatorWidget;
   }

   public final ScrollWidget getScrollWidget() {
      return this.scrollWidget;
   }

   public final ArrayList getWidgets() {
      return this.widgets;
   }

   public final WidgetBubble findBubble(OverlayWidget widget) {
      // Matches by identity and returns the first bubble bound to the widget, or null when there
      // is none.
      Iterator iterator = this.bubbles.iterator();

      WidgetBubble bubble;
      do {
         if(!iterator.hasNext()) {
            return null;
         }
      } while((bubble = (WidgetBubble)iterator.next()).widget != widget);

      return bubble;
   }

   public final void updateVisibility() {
      if(this.zoomWidget != null && this.zoomWidget.isVisible()) {
         this.zoomWidget.refresh();
      }

      if(this.scrollWidget != null && this.scrollWidget.isVisible()) {
         this.scrollWidget.refresh();
      }

      // The navigator is not refreshed while the select mode's mouse button is down, and with more
      // than one page only when the internal frame is selected.
      if(this.navigatorWidget != null && this.navigatorWidget.isVisible() && !this.context.getInteractionController().getSelectMode().isMouseDown() && (this.context.getCanvasState().getPageCount() == 1 || this.context.getWindowHost().getInternalFrame().isSelected())) {
         this.navigatorWidget.refresh();
      }

      // Same page and frame rule as the navigator, without the mouse check.
      if(this.thumbnailWidget != null && this.thumbnailWidget.isVisible() && (this.context.getCanvasState().getPageCount() == 1 || this.context.getWindowHost().getInternalFrame().isSelected())) {
         this.thumbnailWidget.refresh();
      }

   }

   public final void layoutWidgets() {
      // Placement starts 10 pixels from the top; each column widget advances nextY by its height
      // plus 10, so heights 40 and 60 put them at y 10 and 60 and the active widget at 130.
      this.nextY = 10;
      Iterator iterator = this.widgets.iterator();

      while(iterator.hasNext()) {
         OverlayWidget widget;
         // Widgets without a bubble icon are stacked along the right edge.
         if((widget = (OverlayWidget)iterator.next()).getBubbleIcon() == null) {
            widget.setLocation(this.container.getWidth() - this.margin - widget.getWidth(), this.nextY);
            widget.setHomeLocation(this.container.getWidth() - this.margin - widget.getWidth(), this.nextY);
            this.nextY += 10 + widget.getHeight();
            widget.setVisible(true);
         } else {
            widget.setVisible(false);
         }
      }

      // The active widget goes below the column, right-aligned, and is shown even if the loop hid
      // it for having a bubble icon; with panel width 800 and active width 200, barX is 590.
      this.barX = this.container.getWidth() - this.margin - this.activeWidget.getWidth();
      this.activeWidget.setLocation(this.barX, this.nextY);
      this.activeWidget.setHomeLocation(this.container.getWidth() - this.margin - this.activeWidget.getWidth(), this.nextY);
      this.activeWidget.setVisible(true);
   }

   public final void removeBubble(OverlayWidget widget) {
      Iterator iterator = this.bubbles.iterator();

      // Every bubble bound to the widget is dismissed, not only the first.
      while(iterator.hasNext()) {
         WidgetBubble bubble;
         if((bubble = (WidgetBubble)iterator.next()).widget == widget) {
            bubble.dismiss();
         }
      }

      this.context.getWindowHost().getOverlayPanel().refreshBubbles();
   }

   private void createBubbles() {
      // Bubble x starts at 128 and steps 28 per bubble in widget order, so the third bubble is
      // given 184.
      int bubbleX = 128;
      Iterator iterator = this.widgets.iterator();

      while(iterator.hasNext()) {
         OverlayWidget widget;
         if((widget = (OverlayWidget)iterator.next()).getBubbleIcon() != null) {
            WidgetBubble bubble = new WidgetBubble(this, bubbleX, widget);
            bubbleX += 28;
            this.bubbles.add(bubble);
         }
      }

      // The panel is handed the bubbles list object itself.
      this.container.setBubbles(this.bubbles);
      this.container.repaint();
   }

   /**
    * Makes the widget the active one and lays the widgets out again.
    */
   public final void select(OverlayWidget widget) {
      this.activeWidget = widget;
      this.layoutWidgets();
   }

   public final ThumbnailWidget getThumbnailWidget() {
      return this.thumbnailWidget;
   }
}
