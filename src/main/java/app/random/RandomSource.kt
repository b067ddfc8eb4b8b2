package app.random

import platform.Platform
import java.io.Serializable

public abstract class RandomSource {
    /**
     * Returns the next pseudorandom Int from this random number generator's sequence.
     */
    public abstract fun nextInt(): Int

    /**
     * The default pseudorandom number generator, delegating to the platform's default implementation.
     */
    public companion object Default : RandomSource(), Serializable {
        /**
         * This is resolved once, when Default is first initialized. All later nextInt calls share
         * the same instance.
         */
        private val defaultRandom: RandomSource = Platform.implementations.defaultRandom()

        override fun nextInt(): Int {
            return defaultRandom.nextInt()
        }
    }
}
