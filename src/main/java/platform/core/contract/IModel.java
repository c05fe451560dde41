package platform.core.contract;

/**
 * Marks a model that a presenter creates.
 */
public interface IModel {
}
