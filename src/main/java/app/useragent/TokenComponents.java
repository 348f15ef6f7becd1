/*
 * Factory helpers that register Token entries into a set-valued component. One form uses a fixed
 * name and version. The other resolves the version from the container's Android Context when the
 * factory runs. Both build their Token through Token.create.
 */
package app.useragent;

import android.content.Context;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

public abstract class TokenComponents {
    /**
     * The token is created immediately and contributed to the Token set.
     */
    public static Component createToken(String name, String version) {
        return Component.intoSet(
                Token.create(name, version),
                Token.class
        );
    }

    /**
     * The component declares Context as required, so the container must provide a Context before
     * this factory can run.
     */
    public static Component createContextualComponent(
            String name,
            ContextResolver resolver
    ) {

        return Component.intoSetBuilder(Token.class)
                .add(Dependency.required(Context.class))
                .factory(container -> resolveToken(name, resolver, container))
                .build();
    }

    private static Token resolveToken(
            String name,
            ContextResolver resolver,
            ComponentContainer container
    ) {

        // The Context comes from the container, and the resolver turns it into a version string.
        // That string is passed to Token.create as is.
        Context context = (Context) container.get(Context.class);
        String version = resolver.resolve(context);

        return Token.create(name, version);
    }

    public interface ContextResolver {
        String resolve(Object context);
    }
}
