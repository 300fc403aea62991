/*
 * Renders quantity cells exactly as InventoryQuantityRenderer does, adding no behaviour of its
 * own.
 */
package renderer;

public class QuantityRenderer extends InventoryQuantityRenderer {}
