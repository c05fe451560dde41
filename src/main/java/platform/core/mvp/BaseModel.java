package platform.core.mvp;

/**
 * Marks a login model.
 */
public interface BaseModel {
}
