/*
 * Stores one named double setting. It can be reset to the value it was built with, snapshotted on
 * onExit and restored on onEnter, read from an XML value attribute and written back as a double
 * element that carries name and value.
 */
package unnamed;

import org.jdom.Element;

public final class DoubleParameter extends SerializableItem {

   public double value;
   private final double defaultValue;
   /**
    * Zero until onExit first runs, so an onEnter before that sets value to 0.0.
    */
   private double savedValue;

   public DoubleParameter(final double value, final String label, final String toolTip) {
      super(label, toolTip);
      this.value = value;
      defaultValue = value;
   }

   @Override
   public final void addChild(final SerializableItem item) {
      if (item instanceof DoubleParameter) {
         value = ((DoubleParameter)item).value;
      }
   }

   @Override
   public final void loadFromXml(final Element node) {
      // Double.parseDouble throws when the value attribute is missing or is not a number.
      value = Double.parseDouble(node.getAttributeValue("value"));
   }

   @Override
   public final org.w3c.dom.Element toDomElement(final XmlDocument xmlDocument) {
      final org.w3c.dom.Element node = xmlDocument.createElement("double");
      node.setAttribute("name", label);
      node.setAttribute("value", Double.toString(value));
      return node;
   }

   @Override
   public final void reset() {
      value = defaultValue;
   }

   @Override
   public final void onEnter() {
      value = savedValue;
   }

   @Override
   public final void onExit() {
      savedValue = value;
   }

   @Override
   public final String toString() {
      return Double.toString(value);
   }

   @Override
   public final boolean isRemovable() {
      // The comparison is exact, so a NaN value is never removable.
      if (value == defaultValue) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean containsChild(final SerializableItem child) {
      if (child instanceof DoubleParameter) {
         // Matches only when both value and label agree; any other item type yields false.
         if (value == ((DoubleParameter)child).value && label.equals(child.label)) {
            return true;
         }
      } else {
         return false;
      }
      return false;
   }

   @Override
   public final void removeChild(final SerializableItem child) {
      // The child gets this parameter's default, not its own.
      if (child instanceof DoubleParameter) {
         ((DoubleParameter)child).value = defaultValue;
      }
   }

}
