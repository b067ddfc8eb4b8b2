package jp.co.talterix.catalog.api

import app.core.util.ConfigSource
import org.kodein.di.TypeReference

/**
 * Adds no members. All behavior comes from TypeReference with ConfigSource as its type argument.
 */
class ConfigSourceTypeToken : TypeReference<ConfigSource>()
