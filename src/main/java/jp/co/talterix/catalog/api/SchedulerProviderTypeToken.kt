package jp.co.talterix.catalog.api

import app.core.util.SchedulerProvider
import org.kodein.di.TypeReference

/**
 * Adds no members. All behavior comes from TypeReference with SchedulerProvider as its type argument.
 */
class SchedulerProviderTypeToken : TypeReference<SchedulerProvider>()
