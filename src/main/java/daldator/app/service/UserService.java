/*
 * Eager singleton: one instance is built when the class loads and getInstance hands back that
 * shared object.
 */
package daldator.app.service;

public class UserService {

  private static UserService sInstance = new UserService();

  public static UserService getInstance() {
    return sInstance;
  }


}
