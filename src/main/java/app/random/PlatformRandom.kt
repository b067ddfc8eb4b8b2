/*
 * Supplies the implRandom that AbstractRandom requires by reading a java.util.Random from this
 * instance's ImplStorage on every access.
 */
package app.random

import java.util.Random

class PlatformRandom : AbstractRandom() {

    private val implStorage = ImplStorage<Random>()

    override val implRandom: Random
        get() = implStorage.get()
}
