package platform.core.model;

import platform.core.contract.IModel;

/**
 * Model that holds the presenter it reports to.
 */
public abstract class BaseModel<P> implements IModel {
    public P presenter;
    public String tag = getClass().getSimpleName();

    public BaseModel(P presenter) {
        this.presenter = presenter;
    }
}
