package platform.core.presenter;

import platform.core.contract.IModel;
import platform.core.contract.IView;

/**
 * Presenter that holds its view and the model it creates.
 */
public abstract class BasePresenter {
    public IView view;
    public IModel model;
    public String tag = getClass().getSimpleName();

    public BasePresenter(IView view) {
        this.view = view;
        // createModel runs inside this constructor, before subclass fields are set, so it must not
        // rely on them.
        this.model = createModel();
    }

    public abstract IModel createModel();
}
