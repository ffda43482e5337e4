package miuix.flexible.template;

/**
 * Stand-in for the vendor UI kit's (miuix) cell template: what arranges the cells of a HyperCellLayout.
 */
public interface IHyperCellTemplate {
}
