package bookmark.ui

import app.catalog.CustomerModel
import ng.b0_2

/**
 * Used with MyApplication.kodein by BookmarkViewModel to obtain its CustomerModel.
 */
class CustomerModelTypeToken : b0_2<CustomerModel>()
