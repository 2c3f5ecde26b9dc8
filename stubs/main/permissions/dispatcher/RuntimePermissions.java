// Stand-in for PermissionsDispatcher's @RuntimePermissions: marks a class whose permission dispatcher is written by hand beside it; the real library is not served here.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Nothing reads this here, unlike the library, whose processor generates the dispatcher.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
