package bookmark.ui

import app.catalog.CustomerModel
import org.kodein.di.TypeReference

/**
 * Used with MyApplication.kodein by BookmarkViewModel to obtain its CustomerModel.
 */
class CustomerModelTypeToken : TypeReference<CustomerModel>()
