/*
 * Builds a user-agent string from the set of Token components in the container. Each token becomes
 * "name/version", and the pairs are joined by spaces. The base string is computed once, at
 * construction. Extra tokens from SessionState are appended on each call, so tokens added later
 * still appear.
 */
package app.useragent;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentProvider implements GlFilter {
    private final String userAgentBase;
    private final SessionState extras;

    /**
     * Package-private: instances come from the component factory below.
     */
    UserAgentProvider(Set set, SessionState userAgentExtras) {
        this.userAgentBase = buildAgentString(set);
        this.extras = userAgentExtras;
    }

    public static Component component() {
        return Component.builder(GlFilter.class)
                .add(Dependency.setOf(Token.class))
                .factory(container -> createInstance(container))
                .build();
    }

    /**
     * The extras come from SessionState.getInstance(), not from the container.
     */
    private static GlFilter createInstance(ComponentContainer container) {
        return new UserAgentProvider(
                container.setOf(Token.class),
                SessionState.getInstance()
        );
    }

    // Joins the tokens as "name/version" pairs separated by spaces.
    private static String buildAgentString(Set components) {
        // Example: tokens ("a","1") and ("b","2") give "a/1 b/2", and an empty set gives "". The
        // order follows the set's iteration order.
        StringBuilder sb = new StringBuilder();
        Iterator iterator = components.iterator();

        while (iterator.hasNext()) {
            Token agentComponent = (Token) iterator.next();
            sb.append(agentComponent.getName());
            sb.append('/');
            sb.append(agentComponent.getVersion());

            // The separator is added only between pairs, so there is never a trailing space.
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // With no extras, the cached base is returned unchanged. Example: base "a/1" with extra
        // ("x","9") gives "a/1 x/9".
        if (this.extras.getComponents().isEmpty()) {
            return this.userAgentBase;
        }

        return this.userAgentBase + " " + buildAgentString(this.extras.getComponents());
    }
}
