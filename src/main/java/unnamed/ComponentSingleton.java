/*
 * Shared stateless instance whose single method passes its container argument to
 * AppComponentRegistrar.access$1000 and returns that result.
 */
package unnamed;

final class ComponentSingleton implements com.google.firebase.components.i {
    private static final ComponentSingleton INSTANCE = new ComponentSingleton();

    private ComponentSingleton() {}

    public static com.google.firebase.components.i getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(com.google.firebase.components.f container) {
        return AppComponentRegistrar.access$1000(container);
    }
}
