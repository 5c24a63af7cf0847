/*
 * Final subclass of Specification that adds no members or behaviour.
 */
package unnamed;

final class ConcreteMarker extends Specification {
}
