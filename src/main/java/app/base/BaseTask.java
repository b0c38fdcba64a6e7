/*
 * Abstract task type that adds no members of its own to SetupRepository.
 */
package app.base;

public abstract class BaseTask extends SetupRepository {
}
