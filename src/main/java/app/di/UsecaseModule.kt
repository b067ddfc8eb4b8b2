package app.di

import app.userdata.UserDataSource
import app.member.MemberLogout
import app.member.MemberStateUsecase
import app.member.SessionWorker
import app.storage.CardNumberStore
import app.tracker.Tracker
import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.bindings.SingletonReference
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Singleton
import session.repository.SessionRepository

/**
 * Usecase層のインジェクション設定
 */
object UsecaseModule {
    /**
     * The name string only labels this module; the bindings come from UsecaseModuleBindings.
     */
    val module: Kodein.Module = Kodein.Module(
        name = "KodeinUsecaseModule",
        init = UsecaseModuleBindings
    )
}

/**
 * Implements the init function type directly, so configure runs with the builder as its receiver.
 */
private object UsecaseModuleBindings : (Kodein.Builder) -> Unit {
    override operator fun invoke(builder: Kodein.Builder) = builder.configure()

    // Each usecase is bound as a synchronized singleton
    fun Kodein.Builder.configure() {
        // Each binding names its key class twice; when changing a bound type, change both uses so
        // they keep naming one type.
        Bind(TT(UsecaseServiceKey()), null, null)
            .with(Singleton(scope, contextType, TT(UsecaseServiceKey()), SingletonReference, true, UsecaseServiceFactory))

        Bind(TT(UsecaseCoordinatorKey()), null, null)
            .with(Singleton(scope, contextType, TT(UsecaseCoordinatorKey()), SingletonReference, true, UsecaseCoordinatorFactory))

        Bind(TT(UsecaseRepositoryKey()), null, null)
            .with(Singleton(scope, contextType, TT(UsecaseRepositoryKey()), SingletonReference, true, UsecaseRepositoryFactory))
    }

    private object UsecaseServiceFactory :
        (NoArgSimpleBindingKodein<out Any>) -> MemberStateUsecase {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): MemberStateUsecase {
            return MemberStateUsecase(
                memberDataSource = s.dkodein.Instance(TT(UsecaseServiceDepTypeA()), null),
                iUserDataService = s.dkodein.Instance(TT(UsecaseServiceDepTypeB()), null)
            )
        }
    }

    private object UsecaseCoordinatorFactory :
        (NoArgSimpleBindingKodein<out Any>) -> MemberLogout {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): MemberLogout {
            return MemberLogout(
                memberDataSource = s.dkodein.Instance(TT(UsecaseCoordinatorDepTypeA()), null),
                iUserDataService = s.dkodein.Instance(TT(UsecaseCoordinatorDepTypeB()), null),
                tracker = s.dkodein.Instance(TT(UsecaseCoordinatorDepTypeC()), null)
            )
        }
    }

    private object UsecaseRepositoryFactory :
        (NoArgSimpleBindingKodein<out Any>) -> SessionWorker {
        /**
         * MemberStateUsecase is bound above in this module. The lookups run inside invoke, not
         * while configure runs, so they resolve only when a SessionWorker is built.
         */
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): SessionWorker {
            return SessionWorker(
                memberStateUsecase = s.dkodein.Instance(TT(UsecaseRepositoryDepTypeA()), null),
                userDataService = s.dkodein.Instance(TT(UsecaseRepositoryDepTypeB()), null),
                repository = s.dkodein.Instance(TT(UsecaseRepositoryDepTypeC()), null)
            )
        }
    }
}

// Type tokens for the injected dependencies
private class UsecaseServiceDepTypeA : TypeReference<CardNumberStore>()
private class UsecaseServiceDepTypeB : TypeReference<UserDataSource>()

/**
 * Tokens are concrete subclasses, so the type argument stays in the class's superclass signature
 * despite erasure. Each factory has its own tokens even when the type repeats, as CardNumberStore
 * does.
 */
private class UsecaseCoordinatorDepTypeA : TypeReference<CardNumberStore>()
private class UsecaseCoordinatorDepTypeB : TypeReference<UserDataSource>()
private class UsecaseCoordinatorDepTypeC : TypeReference<Tracker>()

private class UsecaseRepositoryDepTypeA : TypeReference<MemberStateUsecase>()
private class UsecaseRepositoryDepTypeB : TypeReference<UserDataSource>()
private class UsecaseRepositoryDepTypeC : TypeReference<SessionRepository>()

// Type tokens for the bound types
private class UsecaseServiceKey : TypeReference<MemberStateUsecase>()
/**
 * RefactorModule also resolves MemberLogout, for CustomerModel.
 */
private class UsecaseCoordinatorKey : TypeReference<MemberLogout>()
private class UsecaseRepositoryKey : TypeReference<SessionWorker>()
