/*
 * Joins ValueFlow's current value with MutableFlowCollector's emitting operations.
 */
package app.flow;

public interface MutableStateFlow extends ValueFlow, MutableFlowCollector {

}
