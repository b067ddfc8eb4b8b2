/*
 * Registers MemberStateUsecase, MemberLogout and SessionWorker as singletons in a Kodein module.
 * The module's init function adds one binding per usecase. Each binding holds a factory object
 * that builds the instance on first request, pulling its constructor arguments from the container
 * through type tokens. CardNumberStore, UserDataSource, Tracker and SessionRepository are not
 * bound here, so the container must get them from another imported module, or resolution fails
 * when a factory runs.
 */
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
     * Importing this module into a container makes the three usecases resolvable; init runs
     * against that container's builder.
     */
    val module: Kodein.Module = Kodein.Module(
        name = "KodeinUsecaseModule",
        init = UsecaseModuleBindings
    )
}

private object UsecaseModuleBindings : (Kodein.Builder) -> Unit {
    /**
     * Kodein passes the container's builder here; delegating to the extension lets the bindings
     * use scope and contextType as receiver members.
     */
    override operator fun invoke(builder: Kodein.Builder) = builder.configure()

    // Each usecase is bound as a synchronized singleton
    fun Kodein.Builder.configure() {
        // Bind and Singleton use tokens of the same type, so every untagged request for
        // MemberStateUsecase receives the one instance the factory created first.
        Bind(TT(MemberStateUsecaseKey()), null, null)
            .with(Singleton(scope, contextType, TT(MemberStateUsecaseKey()), SingletonReference, true, MemberStateUsecaseFactory))

        Bind(TT(MemberLogoutKey()), null, null)
            .with(Singleton(scope, contextType, TT(MemberLogoutKey()), SingletonReference, true, MemberLogoutFactory))

        Bind(TT(SessionWorkerKey()), null, null)
            .with(Singleton(scope, contextType, TT(SessionWorkerKey()), SingletonReference, true, SessionWorkerFactory))
    }

    /**
     * This runs only when the binding is first resolved, so missing dependencies surface then, not
     * at import time.
     */
    private object MemberStateUsecaseFactory :
        (NoArgSimpleBindingKodein<out Any>) -> MemberStateUsecase {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): MemberStateUsecase {
            return MemberStateUsecase(
                memberDataSource = s.dkodein.Instance(TT(MemberStateUsecaseCardNumberStoreKey()), null),
                iUserDataService = s.dkodein.Instance(TT(MemberStateUsecaseUserDataKey()), null)
            )
        }
    }

    private object MemberLogoutFactory :
        (NoArgSimpleBindingKodein<out Any>) -> MemberLogout {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): MemberLogout {
            return MemberLogout(
                memberDataSource = s.dkodein.Instance(TT(MemberLogoutCardNumberStoreKey()), null),
                iUserDataService = s.dkodein.Instance(TT(MemberLogoutUserDataKey()), null),
                tracker = s.dkodein.Instance(TT(MemberLogoutTrackerKey()), null)
            )
        }
    }

    private object SessionWorkerFactory :
        (NoArgSimpleBindingKodein<out Any>) -> SessionWorker {
        override fun invoke(s: NoArgSimpleBindingKodein<out Any>): SessionWorker {
            // The MemberStateUsecase lookup resolves through the binding registered above, so
            // SessionWorker shares that singleton with other callers.
            return SessionWorker(
                memberStateUsecase = s.dkodein.Instance(TT(SessionWorkerMemberStateKey()), null),
                userDataService = s.dkodein.Instance(TT(SessionWorkerUserDataKey()), null),
                repository = s.dkodein.Instance(TT(SessionWorkerRepositoryKey()), null)
            )
        }
    }
}

// Type tokens for the injected dependencies
private class MemberStateUsecaseCardNumberStoreKey : TypeReference<CardNumberStore>()
private class MemberStateUsecaseUserDataKey : TypeReference<UserDataSource>()

/**
 * Each key is a separate subclass but captures the same type as the keys above, so both
 * CardNumberStore lookups reach one binding.
 */
private class MemberLogoutCardNumberStoreKey : TypeReference<CardNumberStore>()
private class MemberLogoutUserDataKey : TypeReference<UserDataSource>()
private class MemberLogoutTrackerKey : TypeReference<Tracker>()

private class SessionWorkerMemberStateKey : TypeReference<MemberStateUsecase>()
private class SessionWorkerUserDataKey : TypeReference<UserDataSource>()
private class SessionWorkerRepositoryKey : TypeReference<SessionRepository>()

// Type tokens for the bound types
private class MemberStateUsecaseKey : TypeReference<MemberStateUsecase>()
/**
 * CatalogModelModule also resolves MemberLogout, for CustomerModel.
 */
private class MemberLogoutKey : TypeReference<MemberLogout>()
private class SessionWorkerKey : TypeReference<SessionWorker>()
