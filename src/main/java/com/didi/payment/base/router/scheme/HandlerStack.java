/*
 * Keeps one process-wide stack of open route handlers, shared through static methods; popping a
 * handler also closes it.
 */
package com.didi.payment.base.router.scheme;

import java.util.Iterator;
import java.util.Stack;

public class HandlerStack {

    private static Stack<RouteHandler> handlers = new Stack<>();

    public static void push(RouteHandler handler) {
        // A handler already on the stack, by equals, is not pushed again.
        if (!handlers.contains(handler)) {
            handlers.push(handler);
        }
    }

    public static void pop(boolean closeUntilRoot) {
        if (!handlers.empty()) {
            handlers.pop().close();
        }
    }
    public static RouteHandler peek() {
        if (!handlers.empty()) {
            return handlers.peek();
        }
        return null;
    }

    /**
     * Returns null, not an empty iterator, when the stack is empty, so callers must check.
     */
    public static Iterator<RouteHandler> iterator() {
        if (!handlers.empty()) {
            return handlers.iterator();
        }
        return null;
    }

    public static boolean isEmpty() {
        return handlers.empty();
    }

    public static int size() {
        return handlers.size();
    }

    public static void clear() {
        if (!handlers.empty()) {
            handlers.clear();
        }
    }
}
