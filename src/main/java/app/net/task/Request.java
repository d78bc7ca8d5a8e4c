/*
 * An empty class; TaskBase's constructor takes one as its first argument.
 */
package app.net.task;

public class Request {
}
