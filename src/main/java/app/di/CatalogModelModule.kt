/*
 * Registers the catalog's models in a Kodein module, each as a lazily built, synchronized
 * singleton keyed by its own type. Each binding pairs a private TypeReference subclass, which
 * carries the model type for TT to read, with a factory object. The factory builds the model and
 * pulls any dependencies from the container the first time the singleton is asked for.
 * Dependencies are looked up by type with no tag, so the container that imports this module must
 * also hold untagged bindings for every type the factories request.
 */
package app.di

import app.api.MenuLabels
import app.catalog.ContentModel
import app.catalog.CouponModel
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import app.catalog.NotificationModel
import app.catalog.OsaApiModel
import app.catalog.StartupModel
import app.catalog.StoreModel
import app.member.MemberLogout
import app.member.MemberStateUsecase
import app.storage.CardNumberStore
import app.storage.NotificationStore
import app.userdata.UserDataStore
import jp.co.talterix.catalog.api.ApiClient
import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.bindings.SingletonReference
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Singleton

/**
 * Exposes the bindings as one importable module; only once a container imports it do the models
 * become resolvable.
 */
object CatalogModelModule {
    /**
     * The name labels this group of bindings inside the container, and init runs when a container
     * imports the module.
     */
    val module: Kodein.Module = Kodein.Module(
        name = "CatalogModel",
        init = CatalogModelBindings
    )
}


/**
 * Internal, unlike UsecaseModuleBindings, so code elsewhere in the same compilation module can
 * reach these bindings.
 */
internal object CatalogModelBindings : (Kodein.Builder) -> Unit {
    /**
     * Lets the object serve as the module's init function, running configure with the builder as
     * receiver.
     */
    override operator fun invoke(builder: Kodein.Builder) = builder.configure()

    // Each model is bound as a synchronized singleton
    fun Kodein.Builder.configure() {
        // Key classes here sit beside their factories. Each key still appears twice per binding,
        // and both uses must stay the same class.
        Bind(TT(ContentModelKey()), null, null)
            .with(Singleton(scope, contextType, TT(ContentModelKey()), SingletonReference, true, ContentModelFactory))

        // Bind takes the key's type with a null tag and a null override flag, so the binding is
        // untagged and follows the container's default override rule. The Singleton is given the
        // same type again as the type it creates. SingletonReference keeps one strong reference,
        // so the model lives as long as the container.
        Bind(TT(CouponModelKey()), null, null)
            .with(Singleton(scope, contextType, TT(CouponModelKey()), SingletonReference, true, CouponModelFactory))

        // CustomerModel resolves three other types when it is built, so a missing binding shows up
        // only on the first request for the model, not when the container is built.
        Bind(TT(CustomerModelKey()), null, null)
            .with(Singleton(scope, contextType, TT(CustomerModelKey()), SingletonReference, true, CustomerModelFactory))
        Bind(TT(NavMenuModelKey()), null, null)
            .with(Singleton(scope, contextType, TT(NavMenuModelKey()), SingletonReference, true, NavMenuModelFactory))
        Bind(TT(NotificationModelKey()), null, null)
            .with(Singleton(scope, contextType, TT(NotificationModelKey()), SingletonReference, true, NotificationModelFactory))

        Bind(TT(StartupModelKey()), null, null)
            .with(Singleton(scope, contextType, TT(StartupModelKey()), SingletonReference, true, StartupModelFactory))

        Bind(TT(StoreModelKey()), null, null)
            .with(Singleton(scope, contextType, TT(StoreModelKey()), SingletonReference, true, StoreModelFactory))

        Bind(TT(OsaApiModelKey()), null, null)
            .with(Singleton(scope, contextType, TT(OsaApiModelKey()), SingletonReference, true, OsaApiModelFactory))
    }

    /**
     * TT reads the model type from this subclass's generic superclass, which is why every key is
     * its own class rather than an inline token.
     */
    private class ContentModelKey : TypeReference<ContentModel>()
    /**
     * Takes no dependencies, so the resolver argument goes unused. The same holds for
     * CouponModel, StoreModel and OsaApiModel below.
     */
    private object ContentModelFactory : (NoArgSimpleBindingKodein<out Any>) -> ContentModel {
        /**
         * Runs once per container, so every later lookup gets this same ContentModel.
         */
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): ContentModel {
            return ContentModel()
        }
    }

    private class CouponModelKey : TypeReference<CouponModel>()
    private object CouponModelFactory : (NoArgSimpleBindingKodein<out Any>) -> CouponModel {
        override fun invoke(p: NoArgSimpleBindingKodein<out Any>): CouponModel {
            return CouponModel()
        }
    }

    private class CustomerModelKey : TypeReference<CustomerModel>()
    /**
     * MemberStateUsecase and MemberLogout are bound in UsecaseModule. CardNumberStore is bound in
     * neither module, so the container used here must hold all three. The lookups run inside
     * invoke, when CustomerModel is first built.
     */
    private object CustomerModelFactory : (NoArgSimpleBindingKodein<out Any>) -> CustomerModel {
        /**
         * Each lookup returns its key's type, so giving a parameter the key of a different type
         * fails to compile.
         */
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): CustomerModel {
            return CustomerModel(
                memberDataSource = s.dkodein.Instance(TT(CustomerModelCardNumberStoreKey()), null),
                memberStatusUsecase = s.dkodein.Instance(TT(CustomerModelMemberStateKey()), null),
                logoutUsecase = s.dkodein.Instance(TT(CustomerModelLogoutKey()), null)
            )
        }
    }

    private class NavMenuModelKey : TypeReference<NavMenuModel>()
    /**
     * Shares the MemberStateUsecase singleton from UsecaseModule with CustomerModel and
     * SessionWorker.
     */
    private object NavMenuModelFactory :
        (NoArgSimpleBindingKodein<out Any>) -> NavMenuModel {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): NavMenuModel {
            // MenuLabels is requested here but bound outside this module.
            return NavMenuModel(
                userDataService = s.dkodein.Instance(TT(NavMenuModelUserDataKey()), null),
                navMenuSetting = s.dkodein.Instance(TT(NavMenuModelMenuLabelsKey()), null),
                loginStatusUsecase = s.dkodein.Instance(TT(NavMenuModelMemberStateKey()), null)
            )
        }
    }

    private class NotificationModelKey : TypeReference<NotificationModel>()
    /**
     * UserDataStore here is a different type from the UserDataSource used in UsecaseModule.
     */
    private object NotificationModelFactory :
        (NoArgSimpleBindingKodein<out Any>) -> NotificationModel {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): NotificationModel {
            // Both dependencies are resolved only in this call, because the singleton never calls
            // its factory a second time.
            return NotificationModel(
                messageDataSource = s.dkodein.Instance(TT(NotificationModelStoreKey()), null),
                userDataService = s.dkodein.Instance(TT(NotificationModelUserDataKey()), null)
            )
        }
    }

    private class StartupModelKey : TypeReference<StartupModel>()
    /**
     * ApiClient is passed as the api parameter and has no binding in either module.
     */
    private object StartupModelFactory :
        (NoArgSimpleBindingKodein<out Any>) -> StartupModel {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): StartupModel {
            return StartupModel(
                userDataService = s.dkodein.Instance(TT(StartupModelUserDataKey()), null),
                apiClient = s.dkodein.Instance(TT(StartupModelApiClientKey()), null)
            )
        }
    }

    private class StoreModelKey : TypeReference<StoreModel>()
    private object StoreModelFactory : (NoArgSimpleBindingKodein<out Any>) -> StoreModel {
        override fun invoke(p: NoArgSimpleBindingKodein<out Any>): StoreModel {
            return StoreModel()
        }
    }

    private class OsaApiModelKey : TypeReference<OsaApiModel>()
    private object OsaApiModelFactory : (NoArgSimpleBindingKodein<out Any>) -> OsaApiModel {
        override fun invoke(p: NoArgSimpleBindingKodein<out Any>): OsaApiModel {
            return OsaApiModel()
        }
    }

    // Type tokens for the injected dependencies
    private class CustomerModelCardNumberStoreKey : TypeReference<CardNumberStore>()
    private class CustomerModelMemberStateKey : TypeReference<MemberStateUsecase>()
    private class CustomerModelLogoutKey : TypeReference<MemberLogout>()

    /**
     * UserDataStore has three tokens, one for each factory that needs it. All three name the same
     * type and so the same singleton.
     */
    private class NavMenuModelUserDataKey : TypeReference<UserDataStore>()
    private class NavMenuModelMenuLabelsKey : TypeReference<MenuLabels>()
    private class NavMenuModelMemberStateKey : TypeReference<MemberStateUsecase>()

    private class NotificationModelStoreKey : TypeReference<NotificationStore>()
    private class NotificationModelUserDataKey : TypeReference<UserDataStore>()

    private class StartupModelUserDataKey : TypeReference<UserDataStore>()
    private class StartupModelApiClientKey : TypeReference<ApiClient>()
}
