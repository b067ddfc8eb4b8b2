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

object RefactorModule {
    val module: Kodein.Module = Kodein.Module(
        name = "RefactorModel",
        init = RefactorModuleBindings
    )
}


/**
 * Internal, unlike UsecaseModuleBindings, so code elsewhere in the same compilation module can
 * reach these bindings.
 */
internal object RefactorModuleBindings : (Kodein.Builder) -> Unit {
    override operator fun invoke(builder: Kodein.Builder) = builder.configure()

    // Each model is bound as a synchronized singleton
    fun Kodein.Builder.configure() {
        // Key classes here sit beside their factories. Each key still appears twice per binding,
        // and both uses must stay the same class.
        Bind(TT(RefactorStateKey()), null, null)
            .with(Singleton(scope, contextType, TT(RefactorStateKey()), SingletonReference, true, RefactorStateFactory))

        Bind(TT(RefactorPlanKey()), null, null)
            .with(Singleton(scope, contextType, TT(RefactorPlanKey()), SingletonReference, true, RefactorPlanFactory))

        Bind(TT(RefactorEngineKey()), null, null)
            .with(Singleton(scope, contextType, TT(RefactorEngineKey()), SingletonReference, true, RefactorEngineFactory))
        Bind(TT(RefactorAnalyzerKey()), null, null)
            .with(Singleton(scope, contextType, TT(RefactorAnalyzerKey()), SingletonReference, true, RefactorAnalyzerFactory))
        Bind(TT(RefactorSchedulerKey()), null, null)
            .with(Singleton(scope, contextType, TT(RefactorSchedulerKey()), SingletonReference, true, RefactorSchedulerFactory))

        Bind(TT(RefactorClientKey()), null, null)
            .with(Singleton(scope, contextType, TT(RefactorClientKey()), SingletonReference, true, RefactorClientFactory))

        Bind(TT(RefactorRepositoryKey()), null, null)
            .with(Singleton(scope, contextType, TT(RefactorRepositoryKey()), SingletonReference, true, RefactorRepositoryFactory))

        Bind(TT(RefactorGatewayKey()), null, null)
            .with(Singleton(scope, contextType, TT(RefactorGatewayKey()), SingletonReference, true, RefactorGatewayFactory))
    }

    private class RefactorStateKey : TypeReference<ContentModel>()
    /**
     * Takes no dependencies, so the resolver argument goes unused. The same holds for
     * CouponModel, StoreModel and OsaApiModel below.
     */
    private object RefactorStateFactory : (NoArgSimpleBindingKodein<out Any>) -> ContentModel {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): ContentModel {
            return ContentModel()
        }
    }

    private class RefactorPlanKey : TypeReference<CouponModel>()
    private object RefactorPlanFactory : (NoArgSimpleBindingKodein<out Any>) -> CouponModel {
        override fun invoke(p: NoArgSimpleBindingKodein<out Any>): CouponModel {
            return CouponModel()
        }
    }

    private class RefactorEngineKey : TypeReference<CustomerModel>()
    /**
     * MemberStateUsecase and MemberLogout are bound in UsecaseModule. CardNumberStore is bound in
     * neither module, so the container used here must hold all three. The lookups run inside
     * invoke, when CustomerModel is first built.
     */
    private object RefactorEngineFactory : (NoArgSimpleBindingKodein<out Any>) -> CustomerModel {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): CustomerModel {
            return CustomerModel(
                memberDataSource = s.dkodein.Instance(TT(RefactorEngineDepTypeA()), null),
                memberStatusUsecase = s.dkodein.Instance(TT(RefactorEngineDepTypeB()), null),
                logoutUsecase = s.dkodein.Instance(TT(RefactorEngineDepTypeC()), null)
            )
        }
    }

    private class RefactorAnalyzerKey : TypeReference<NavMenuModel>()
    /**
     * Shares the MemberStateUsecase singleton from UsecaseModule with CustomerModel and
     * SessionWorker.
     */
    private object RefactorAnalyzerFactory :
        (NoArgSimpleBindingKodein<out Any>) -> NavMenuModel {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): NavMenuModel {
            return NavMenuModel(
                userDataService = s.dkodein.Instance(TT(RefactorAnalyzerDepTypeA()), null),
                navMenuSetting = s.dkodein.Instance(TT(RefactorAnalyzerDepTypeB()), null),
                loginStatusUsecase = s.dkodein.Instance(TT(RefactorAnalyzerDepTypeC()), null)
            )
        }
    }

    private class RefactorSchedulerKey : TypeReference<NotificationModel>()
    /**
     * UserDataStore here is a different type from the UserDataSource used in UsecaseModule.
     */
    private object RefactorSchedulerFactory :
        (NoArgSimpleBindingKodein<out Any>) -> NotificationModel {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): NotificationModel {
            return NotificationModel(
                messageDataSource = s.dkodein.Instance(TT(RefactorSchedulerDepTypeA()), null),
                userDataService = s.dkodein.Instance(TT(RefactorSchedulerDepTypeB()), null)
            )
        }
    }

    private class RefactorClientKey : TypeReference<StartupModel>()
    /**
     * ApiClient is passed as the api parameter and has no binding in either module.
     */
    private object RefactorClientFactory :
        (NoArgSimpleBindingKodein<out Any>) -> StartupModel {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): StartupModel {
            return StartupModel(
                userDataService = s.dkodein.Instance(TT(RefactorClientDepTypeA()), null),
                apiClient = s.dkodein.Instance(TT(RefactorClientDepTypeB()), null)
            )
        }
    }

    private class RefactorRepositoryKey : TypeReference<StoreModel>()
    private object RefactorRepositoryFactory : (NoArgSimpleBindingKodein<out Any>) -> StoreModel {
        override fun invoke(p: NoArgSimpleBindingKodein<out Any>): StoreModel {
            return StoreModel()
        }
    }

    private class RefactorGatewayKey : TypeReference<OsaApiModel>()
    private object RefactorGatewayFactory : (NoArgSimpleBindingKodein<out Any>) -> OsaApiModel {
        override fun invoke(p: NoArgSimpleBindingKodein<out Any>): OsaApiModel {
            return OsaApiModel()
        }
    }

    // Type tokens for the injected dependencies
    private class RefactorEngineDepTypeA : TypeReference<CardNumberStore>()
    private class RefactorEngineDepTypeB : TypeReference<MemberStateUsecase>()
    private class RefactorEngineDepTypeC : TypeReference<MemberLogout>()

    /**
     * UserDataStore has three tokens, one for each factory that needs it. All three name the same
     * type and so the same singleton.
     */
    private class RefactorAnalyzerDepTypeA : TypeReference<UserDataStore>()
    private class RefactorAnalyzerDepTypeB : TypeReference<MenuLabels>()
    private class RefactorAnalyzerDepTypeC : TypeReference<MemberStateUsecase>()

    private class RefactorSchedulerDepTypeA : TypeReference<NotificationStore>()
    private class RefactorSchedulerDepTypeB : TypeReference<UserDataStore>()

    private class RefactorClientDepTypeA : TypeReference<UserDataStore>()
    private class RefactorClientDepTypeB : TypeReference<ApiClient>()
}
