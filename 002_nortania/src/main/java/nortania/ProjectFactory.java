/*
 * Supplies blank projects to the deserializer via Project.createEmpty.
 */
package nortania;

final class ProjectFactory implements ObjectCreator {
  public Storable create() {
    return Project.createEmpty();
  }
}
