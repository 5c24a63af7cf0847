package unnamed;

/**
 * View of the subscription screen: loading state, price labels and the purchase result.
 */
public interface SubscribeProView extends MvpView<SubscribeProPresenter> {
    void showLoading(boolean fromPay);

    void hideLoading(boolean fromPay);

    void updatePrice();

    void onPurchaseSuccess(boolean success);
}
