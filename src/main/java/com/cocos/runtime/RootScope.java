package com.cocos.runtime;

/**
 * The state at the root of a registry, which no owner holds.
 */
public class RootScope extends CancelableTask.State {
}
